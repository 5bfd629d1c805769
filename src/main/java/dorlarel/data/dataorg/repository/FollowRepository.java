/*
 * Implements FollowDo by forwarding follow and cancelFollow to FollowService unchanged.
 */
package dorlarel.data.dataorg.repository;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.FollowRequest;
import dorlarel.data.api.service.FollowService;
import dorlarel.data.dataorg.doInterface.FollowDo;
import rx.Observable;

public class FollowRepository implements FollowDo {
    private final FollowService api;

    public FollowRepository(FollowService api) {
        this.api = api;
    }

    @Override
    public Observable<ResponseBody> follow(FollowRequest req) {
        // Both methods take the same FollowRequest type.
        return api.follow(req);
    }

    @Override
    public Observable<ResponseBody> cancelFollow(FollowRequest req) {
        return api.cancelFollow(req);
    }
}
