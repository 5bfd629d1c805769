/*
 * personId is required at construction and passed to person().detailPerson in source(). In onNext
 * the response is mapped, the mapped User is flagged with markStatsFetched, and a PersonLoaded
 * event with the display id carries it to listeners.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.response.PersonDetailResponse;
import rx.Observable;

/**
 * Fetches one person's details and posts them as a User mapped by personMapper.
 */
public class PersonDetailJob extends StateJob<PersonDetailResponse> {
    protected final String personId;

    public PersonDetailJob(int displayId, String personId) {
        super(displayId);
        // source() sends personId to the API, so a null id is rejected here rather than when the
        // job runs.
        this.personId = Preconditions.checkNotNull(personId, "personId cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<PersonDetailResponse> source() {
        return person().detailPerson(personId);
    }

    @Override
    public void onNext(PersonDetailResponse response) {
        User personDetail = personMapper().map(response);
        // Every mapped User is flagged before posting, so listeners never receive one without the
        // stats flag set.
        personDetail.markStatsFetched();
        eventBus().post(new PersonState.PersonLoaded(getDisplayId(), personDetail));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
