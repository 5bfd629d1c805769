/*
 * Implements PersonDo by forwarding each call to PersonService and returning its Observable
 * unchanged, with no local state. Avatar and cover changes both send a NotifyFileUploadedRequest
 * and return a raw body.
 */
package dorlarel.data.dataorg.repository;

import okhttp3.ResponseBody;

import dorlarel.data.api.entities.request.ChangePersonInfoRequest;
import dorlarel.data.api.entities.request.NotifyFileUploadedRequest;
import dorlarel.data.api.entities.response.PersonDetailResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.UploadTokenResponse;
import dorlarel.data.api.service.PersonService;
import dorlarel.data.dataorg.doInterface.PersonDo;
import rx.Observable;

public class PersonRepository implements PersonDo {
    private final PersonService api;

    public PersonRepository(PersonService api) {
        this.api = api;
    }

    @Override
    public Observable<PersonDetailResponse> detailPerson(String personId) {
        return api.getPerson(personId);
    }

    /**
     * Keywords, cursor and count pass through in that order to searchPersons.
     */
    @Override
    public Observable<PersonsResponse> searchPerson(String keywords, String cursor, Integer count) {
        return api.searchPersons(keywords, cursor, count);
    }

    /**
     * Takes no paging arguments, unlike the search.
     */
    @Override
    public Observable<PersonsResponse> dailyMostActiveList() {
        return api.listDailyMostActivePersons();
    }

    /**
     * Avatar and cover photo both use NotifyFileUploadedRequest and differ only in the service
     * call they reach.
     */
    @Override
    public Observable<ResponseBody> changeMyAvatar(NotifyFileUploadedRequest req) {
        return api.updateAvatar(req);
    }

    /**
     * Takes no recommendation id or request body, unlike the recommendation version of the upload
     * token call.
     */
    @Override
    public Observable<UploadTokenResponse> applyForUploadTokenForProfilePhoto() {
        return api.applyForUploadToken();
    }

    @Override
    public Observable<ResponseBody> changeMyCoverPhoto(NotifyFileUploadedRequest req) {
        return api.updateCoverPhoto(req);
    }

    @Override
    public Observable<ResponseBody> changeMyPersonInfo(ChangePersonInfoRequest req) {
        return api.updatePersonInfo(req);
    }
}
