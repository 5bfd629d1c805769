package dorlarel.data.dataorg.repository;

import b.ad;

import dorlarel.data.api.entities.request.FollowRequest;
import dorlarel.data.api.service.FollowService;
import dorlarel.data.dataorg.doInterface.FollowDo;
import rx.b_2;

/**
 * Follow and unfollow share the FollowRequest type. Both forward straight to FollowService and
 * store nothing locally.
 */
public class FollowRepository implements FollowDo {
    private final FollowService api;

    public FollowRepository(FollowService api) {
        this.api = api;
    }

    @Override
    public b_2<ad> follow(FollowRequest req) {
        return api.follow(req);
    }

    @Override
    public b_2<ad> cancelFollow(FollowRequest req) {
        return api.cancelFollow(req);
    }
}
