/*
 * Endpoints for person profiles: reading one person, listing and searching persons, and changing
 * the info, avatar and cover photo under the persons/i paths. Those paths carry no person id,
 * unlike getPerson. Updates return the raw reply body.
 */
package dorlarel.data.api.service;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.ChangePersonInfoRequest;
import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;
import dorlarel.data.api.entities.response.PersonDetailResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PersonService {
    @GET("persons/daily_most_active_list")
    rx.Observable<PersonsResponse> listDailyMostActivePersons();

    @GET("persons/{personId}")
    rx.Observable<PersonDetailResponse> getPerson(@Path("personId") String personId);

    @PUT("persons/i/personal_info")
    rx.Observable<ResponseBody> updatePersonInfo(@Body ChangePersonInfoRequest request);

    @PUT("persons/i/avatar")
    rx.Observable<ResponseBody> updateAvatar(@Body NotifyFileUploadedRequest request);

    /**
     * Retrofit leaves out a query parameter whose value is null, so cursor and count may be passed
     * as null for a first page; count is a boxed Integer and can be null too.
     */
    @GET("persons/actions/search")
    rx.Observable<PersonsResponse> searchPersons(@Query("q") String query, @Query("cursor") String cursor, @Query("count") Integer numPerPage);

    /**
     * Sends no body; the reply carries the upload token, file key and file id.
     */
    @POST("persons/i/profile_photo/actions/apply_for_upload_token")
    rx.Observable<UploadTokenResponse> applyForUploadToken();

    @PUT("persons/i/cover_photo")
    rx.Observable<ResponseBody> updateCoverPhoto(@Body NotifyFileUploadedRequest request);
}
