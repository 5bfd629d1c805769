/*
 * Declares follow and unfollow operations that share the FollowRequest type and emit a raw
 * ResponseBody.
 */
package dorlarel.data.dataorg.doInterface;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.FollowRequest;

import rx.Observable;

public interface FollowDo {

    Observable<ResponseBody> follow(FollowRequest followRequest);

    Observable<ResponseBody> cancelFollow(FollowRequest followRequest);

}
