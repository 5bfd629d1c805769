/*
 * Loads a person's detail in two steps. A subclass supplies prepareSource, and for each body it
 * emits, the task requests detailPerson for the target user. Each detail is mapped to a User,
 * marked as having its stats fetched, and posted as PersonLoaded. Loading state is reported as a
 * PersonFlag carrying the target user id, so listeners can tell which person is loading.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.response.PersonDetailResponse;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;

public abstract class PersonDetailTask extends StateJob<PersonDetailResponse> {
    protected final String targetUserId;

    public PersonDetailTask(int displayId, String targetUserId) {
        super(displayId);
        this.targetUserId = Preconditions.checkNotNull(targetUserId, "targetUserId cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<PersonDetailResponse> source() {
        return prepareSource().flatMap((ResponseBody resp) ->
                requestDetail(resp)
        );
    }

    private Observable<PersonDetailResponse> requestDetail(ResponseBody resp) {
        return person().detailPerson(targetUserId);
    }

    /**
     * Whatever this emits only triggers the detail request. If it emits nothing, no detail is
     * loaded; if it emits twice, the detail is requested twice.
     */
    protected abstract Observable<ResponseBody> prepareSource();

    @Override
    public void onNext(PersonDetailResponse response) {
        User userData = personMapper().map(response);
        userData.markStatsFetched();
        eventBus().post(new PersonState.PersonLoaded(getDisplayId(), userData));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    @Override
    protected Object loadingState(boolean f) {
        return new PersonState.PersonFlag(getDisplayId(), f, targetUserId);
    }
}
