/*
 * Logs in with values taken from an AccountParameterAdapter. source builds a LoginRequest from the
 * adapter when it runs and passes it to account().login. The returned AccessTokenResponse is
 * converted to an AccessTokenEntity and posted as UserTokenSet for this display. A conversion
 * failure and any request error both end in the inherited error handler.
 */
package com.dorlarel.application.framework.task;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;

import com.dorlarel.application.framework.task.param.AccountParameterAdapter;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.util.Preconditions;

import rx.Observable;

public class LoginTask extends StateJob<AccessTokenResponse> {

    private AccountParameterAdapter accountParameters;

    public LoginTask(AccountParameterAdapter accountParameterAdapter, int displayId) {
        super(displayId);
        this.accountParameters = Preconditions.checkNotNull(accountParameterAdapter, "accountParameterAdapter cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<AccessTokenResponse> source() {
        // The request is built inside source rather than in the constructor, so the adapter's
        // getters are read when the job runs, not when it is created.
        LoginRequest loginRequest = buildLoginRequest(accountParameters);
        return account().login(loginRequest);
    }

    @Override
    public void onNext(AccessTokenResponse accountResponse) {
        // If convertAccessTokenResponse throws, no UserTokenSet is built and the error goes to
        // onError.
        try {
            eventBus().post(new UserState.UserTokenSet(getDisplayId(), AccessTokenEntity.convertAccessTokenResponse(accountResponse)));
        } catch (Exception e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }

    /**
     * Nests the country code and mobile number in a MobileEntity inside the user account, with
     * origin, password and unionId beside it. The device goes on the outer request, not in the
     * account.
     */
    private LoginRequest buildLoginRequest(AccountParameterAdapter accountParameterAdapter) {
        LoginRequest apiReq = new LoginRequest();
        UserAccountEntity userAccount = new UserAccountEntity();
        MobileEntity apiMobile = new MobileEntity();
        apiMobile.countryCode = accountParameterAdapter.getCountryCode();
        apiMobile.mobileNumber = accountParameterAdapter.getMobileNumber();
        userAccount.mobile = apiMobile;
        userAccount.origin = accountParameterAdapter.getOrigin();
        userAccount.password = accountParameterAdapter.getPassword();
        userAccount.unionId = accountParameterAdapter.getUnionId();
        apiReq.user = userAccount;
        apiReq.device = accountParameterAdapter.getDevice();
        return apiReq;
    }
}
