/*
 * Points to one stored file by fileId, a fileType string and a url.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class ContentBodyEntity implements YujianEntity {

    public String fileId;
    public String fileType;
    public String url;

}
