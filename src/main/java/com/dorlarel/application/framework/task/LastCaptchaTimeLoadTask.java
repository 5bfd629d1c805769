/*
 * Loads the last stored captcha start time, saves it in the user state and posts it in a UserIdSet
 * event for this display.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.UserState;

import rx.Observable;

public class LastCaptchaTimeLoadTask extends StateJob<Long> {

    public LastCaptchaTimeLoadTask(int displayId) {
        super(displayId);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<Long> source() {
        return account().getLastGetCaptchaStartTime();
    }

    @Override
    public void onNext(Long aLong) {
        userState().setLastCaptchaStartTime(aLong);
        eventBus().post(new UserState.UserIdSet(getDisplayId(), aLong));
    }

    /**
     * Errors are dropped: no event is posted and the inherited handler is not called.
     */
    @Override
    public void onError(Throwable throwable) {

    }
}
