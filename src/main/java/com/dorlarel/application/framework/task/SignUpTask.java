/*
 * Registers a new account: source() turns the values from an AccountParameterAdapter into a
 * SignUpRequest and sends it through the account service. The access token response is converted
 * to an AccessTokenEntity and posted in a UserTokenLoad event for the display; errors go to the
 * base handling.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.UserState.UserTokenLoad;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.task.param.AccountParameterAdapter;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;
import dorlarel.data.api.entities.request.SignUpRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;

import rx.Observable;

public class SignUpTask extends StateJob<AccessTokenResponse> {
	
	private AccountParameterAdapter accountParameters;
	
	public SignUpTask(final AccountParameterAdapter accountParameterAdapter, int displayId) {
		super(displayId);
		// Only the adapter itself must be non-null; its values are read when source() runs, not at
		// construction.
		accountParameters = Preconditions.checkNotNull(accountParameterAdapter, "accountParameterAdapter cannot be null");
	}
	
	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<AccessTokenResponse> source() {
		SignUpRequest signUpRequest = buildSignUpRequest(accountParameters);
		
		return account().signUp(signUpRequest);
	}

	@Override
	public void onNext(AccessTokenResponse response) {
		// If converting the response fails, no UserTokenLoad is posted and the error goes to
		// onError.
		try {
			eventBus().post(new UserTokenLoad(getDisplayId(), AccessTokenEntity.convertAccessTokenResponse(response)));
		} catch (Exception e) {
			onError(e);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}
	
	/**
	 * Copies the adapter values into the nested request: country code and mobile number into a
	 * MobileEntity, that plus origin, password and unionId into a UserAccountEntity, and device
	 * and captcha code onto the request itself. No value is checked here, so whatever the adapter
	 * returns, null included, is sent.
	 */
	private SignUpRequest buildSignUpRequest(final AccountParameterAdapter accountParameterAdapter){
		SignUpRequest rtn = new SignUpRequest();
		UserAccountEntity user = new UserAccountEntity();
		MobileEntity mobile = new MobileEntity();
		mobile.countryCode = accountParameterAdapter.getCountryCode();
		mobile.mobileNumber = accountParameterAdapter.getMobileNumber();
		user.mobile = mobile;
		user.origin = accountParameterAdapter.getOrigin();
		user.password = accountParameterAdapter.getPassword();
		user.unionId = accountParameterAdapter.getUnionId();
		rtn.user = user;
		rtn.device = accountParameterAdapter.getDevice();
		rtn.captchaCode = accountParameterAdapter.getCaptchaCode();
		
		return rtn;
	}
}
