/*
 * Stores an access token through the account source and ignores the outcome: neither a result nor
 * an error posts an event or reaches the inherited handler. The token is passed on without a null
 * check.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.entity.AccessTokenEntity;

import com.dorlarel.application.framework.job.StateJob;

import rx.Observable;

public class RecordTokenTask extends StateJob<AccessTokenEntity> {

    private final AccessTokenEntity token;

    public RecordTokenTask(AccessTokenEntity token, int displayId) {
        super(displayId);
        this.token = token;
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<AccessTokenEntity> source() {
        return account().recordToken(token);
    }

    @Override
    public void onNext(AccessTokenEntity entity) {
        //NO-OP
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
