package dorlarel.data.dataorg.doInterface;

import b.ad;

import dorlarel.data.api.entities.request.FollowRequest;

import rx.b_2;

public interface FollowDo {

    /**
     * follow and cancelFollow take the same FollowRequest type.
     */
    b_2<ad> follow(FollowRequest followRequest);

    b_2<ad> cancelFollow(FollowRequest followRequest);

}
