/*
 * Resets a password with a captcha code. source builds a ResetPasswordRequest from the adapter's
 * country code, mobile number, new password and captcha code, and sends it through
 * account().resetPassword. Success posts UserReset for this display, and request errors go to the
 * inherited handler.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.request.ResetPasswordRequest;

import com.dorlarel.application.framework.task.param.AccountParameterAdapter;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.util.Preconditions;

import okhttp3.ResponseBody;
import rx.Observable;

public class ResetPasswordTask extends StateJob<ResponseBody> {

    private AccountParameterAdapter accountParameters;

    public ResetPasswordTask(AccountParameterAdapter accountParameterAdapter, int displayId) {
        super(displayId);
        this.accountParameters = Preconditions.checkNotNull(accountParameterAdapter, "accountParameterAdapter cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<ResponseBody> source() {
        // Built when source runs, so the adapter's values at that moment are the ones sent.
        ResetPasswordRequest resetReq = buildResetRequest(accountParameters);
        return account().resetPassword(resetReq);
    }

    @Override
    public void onNext(ResponseBody response) {
        // An exception while posting is only printed; it is not routed to onError, unlike in
        // LoginTask.
        try {
            eventBus().post(new UserState.UserReset(getDisplayId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    private ResetPasswordRequest buildResetRequest(AccountParameterAdapter accountParameterAdapter) {
        ResetPasswordRequest apiReq = new ResetPasswordRequest();
        MobileEntity apiMobile = new MobileEntity();
        apiMobile.countryCode = accountParameterAdapter.getCountryCode();
        apiMobile.mobileNumber = accountParameterAdapter.getMobileNumber();
        apiReq.mobile = apiMobile;
        // The password and captcha code sit at the top level of the request, beside the mobile
        // entity, not inside it.
        apiReq.password = accountParameterAdapter.getPassword();
        apiReq.captchaCode = accountParameterAdapter.getCaptchaCode();
        return apiReq;
    }

}
