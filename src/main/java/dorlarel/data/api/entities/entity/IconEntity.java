/*
 * Serializable holder of one url, used as a category icon.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class IconEntity implements YujianEntity {

    public String url;

}
