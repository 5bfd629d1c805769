/*
 * Logs out the device named by its IMEI. source sends a LogoutRequest holding only that IMEI,
 * success posts PersonStop for this display, and errors go to the inherited handler.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.request.LogoutRequest;

import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;

public class LogoutTask extends StateJob<ResponseBody> {

    private String deviceImei;

    public LogoutTask(String deviceImei, int displayId) {
        super(displayId);
        // The IMEI must be non-null; the constructor fails otherwise, before any request is made.
        this.deviceImei = Preconditions.checkNotNull(deviceImei, "deviceImei cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        LogoutRequest logoutReq = buildLogoutRequest(deviceImei);
        return account().logout(logoutReq);
    }

    @Override
    public void onNext(ResponseBody response) {
        // The response body is not read; any successful reply leads to PersonStop.
        eventBus().post(new PersonState.PersonStop(getDisplayId()));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    private LogoutRequest buildLogoutRequest(String deviceImei) {
        LogoutRequest apiReq = new LogoutRequest();
        apiReq.deviceImei = deviceImei;
        return apiReq;
    }
}
