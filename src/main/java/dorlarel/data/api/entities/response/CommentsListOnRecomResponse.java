/*
 * List reply holding the comments on a recommendation in its items array.
 */
package dorlarel.data.api.entities.response;

import dorlarel.data.api.entities.base.YujianResponse;
import dorlarel.data.api.entities.entity.CommentOnRecomEntity;

public class CommentsListOnRecomResponse extends YujianResponse {
    public CommentOnRecomEntity[] items;
}
