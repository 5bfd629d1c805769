/*
 * Records a captcha start time through the account source, then stores the value the source
 * returns in the user state and posts a UserClear event for this display. The start time must be
 * non-null at construction, and errors go to the inherited handler.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;

public class CaptchaStartTimeTask extends StateJob<Long> {

    private Long startTime;

    public CaptchaStartTimeTask(Long startTime, int displayId) {
        super(displayId);
        this.startTime = Preconditions.checkNotNull(startTime, "startTime cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<Long> source() {
        return account().recordLastGetCaptchaStartTime(startTime);
    }

    @Override
    public void onNext(Long aLong) {
        // The value stored here is the one the source emits, not the constructor argument.
        userState().setLastCaptchaStartTime(aLong);
        eventBus().post(new UserState.UserClear(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
