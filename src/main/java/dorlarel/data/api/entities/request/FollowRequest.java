/*
 * Body shared by follow and cancelFollow in FollowService, naming the target user.
 */
package dorlarel.data.api.entities.request;

import dorlarel.data.api.entities.base.YujianRequest;

public class FollowRequest extends YujianRequest {
    public String targetUserId;

    public static FollowRequest create(String targetUserId) {
        FollowRequest r = new FollowRequest();
        r.targetUserId = targetUserId;
        return r;
    }
}
