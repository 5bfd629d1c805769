/*
 * One comment: its actor, text content, creation Date and id, plus the PersonEntity it replies to
 * in replyToActor.
 */
package dorlarel.data.api.entities.entity;

import java.util.Date;

import dorlarel.data.api.entities.base.YujianEntity;

public class CommentOnRecomEntity implements YujianEntity {

    public PersonEntity actor;
    public String content;
    public Date createdAt;
    public String id;
    public PersonEntity replyToActor;

}
