/*
 * Follow and unfollow endpoints; both take the same FollowRequest and return the raw reply body,
 * and unfollowing is a PUT to a cancel action.
 */
package dorlarel.data.api.service;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.FollowRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface FollowService {
    @POST("friendships")
    rx.Observable<ResponseBody> follow(@Body FollowRequest request);

    @PUT("friendships/actions/cancel")
    rx.Observable<ResponseBody> cancelFollow(@Body FollowRequest request);
}
