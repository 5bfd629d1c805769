/*
 * Pairs a body file and a cover file, both ContentBodyEntity, with a contentType string, an int
 * height and an id.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class ContentEntity implements YujianEntity {

    public ContentBodyEntity body;
    public String contentType;
    public ContentBodyEntity cover;
    public int height;
    public String id;

}
