/*
 * Requests the account's access token through account().getToken() and posts each
 * AccessTokenEntity it yields to the event bus as an AppState.EntityEvent carrying this job's
 * display id.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.AppState;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import rx.Observable;

public class AccessTokenJob extends StateJob<AccessTokenEntity> {

    public AccessTokenJob(int displayId) {
        super(displayId);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<AccessTokenEntity> source() {
        return account().getToken();
    }

    @Override
    public void onNext(AccessTokenEntity response) {
        eventBus().post(new AppState.EntityEvent(getDisplayId(), response));
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors go only to StateJob's handling; nothing is posted from here.
        super.onError(throwable);
    }
}
