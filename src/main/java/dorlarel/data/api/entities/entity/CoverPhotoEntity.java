/*
 * Serializable holder of one url, used as a person's cover photo.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class CoverPhotoEntity implements YujianEntity {

    public String url;

}
