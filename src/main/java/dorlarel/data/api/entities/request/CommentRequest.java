/*
 * Body of CommentAndLikeService.postComment: the target recommendation, the actor replied to and
 * the text.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class CommentRequest extends YujianRequest {
    public String recmdId;
    public String replyToActorId;
    public String content;
}
