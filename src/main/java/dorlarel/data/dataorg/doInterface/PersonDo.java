package dorlarel.data.dataorg.doInterface;

import b.ad;

import dorlarel.data.api.entities.request.ChangePersonInfoRequest;
import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;
import dorlarel.data.api.entities.response.PersonDetailResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;

import rx.b_2;

public interface PersonDo {
    b_2<PersonsResponse> dailyMostActiveList();

    b_2<PersonDetailResponse> detailPerson(String personId);

    /**
     * This is a paged search. The cursor and the boxed limit may each be passed as null.
     */
    b_2<PersonsResponse> searchPerson(String keyword, String cursor, Integer limit);

    /**
     * Avatar and cover photo changes share NotifyFileUploadedRequest. Only the method called tells
     * them apart.
     */
    b_2<ad> changeMyAvatar(NotifyFileUploadedRequest notifyFileUploadedRequest);

    b_2<ad> changeMyCoverPhoto(NotifyFileUploadedRequest notifyFileUploadedRequest);

    b_2<UploadTokenResponse> applyForUploadTokenForProfilePhoto();

    b_2<ad> changeMyPersonInfo(ChangePersonInfoRequest changePersonInfoRequest);
}
