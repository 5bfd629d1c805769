/*
 * Declares person lookups and profile changes as Observables. Photo changes take a
 * NotifyFileUploadedRequest, and applyForUploadTokenForProfilePhoto returns an
 * UploadTokenResponse.
 */
package dorlarel.data.dataorg.doInterface;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.ChangePersonInfoRequest;
import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;
import dorlarel.data.api.entities.response.PersonDetailResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import rx.Observable;

public interface PersonDo {
    Observable<PersonsResponse> dailyMostActiveList();

    Observable<PersonDetailResponse> detailPerson(String personId);

    /**
     * Cursor and limit page the search; limit is a boxed Integer, so it may be null.
     */
    Observable<PersonsResponse> searchPerson(String keyword, String cursor, Integer limit);

    /**
     * Avatar and cover photo changes share the same request type.
     */
    Observable<ResponseBody> changeMyAvatar(NotifyFileUploadedRequest notifyFileUploadedRequest);

    Observable<ResponseBody> changeMyCoverPhoto(NotifyFileUploadedRequest notifyFileUploadedRequest);

    Observable<UploadTokenResponse> applyForUploadTokenForProfilePhoto();

    Observable<ResponseBody> changeMyPersonInfo(ChangePersonInfoRequest changePersonInfoRequest);
}
