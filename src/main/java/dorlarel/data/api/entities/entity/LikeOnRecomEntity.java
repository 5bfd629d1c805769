/*
 * One like: the acting PersonEntity, its creation Date and its id.
 */
package dorlarel.data.api.entities.entity;

import java.util.Date;

import dorlarel.data.api.entities.base.YujianEntity;

public class LikeOnRecomEntity implements YujianEntity {

    public PersonEntity actor;
    public Date createdAt;
    public String id;

}
