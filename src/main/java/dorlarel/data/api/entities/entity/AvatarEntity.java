/*
 * Serializable entity carrying a single url string, used as a person's avatar.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class AvatarEntity implements YujianEntity {

    public String url;

}
