/*
 * Asks the account service whether a username exists and posts a UserFlag with the answer. The
 * name is checked locally first; a null, empty or InputValidator-rejected name never reaches the
 * network and instead ends with a UserLogout event.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.UserState.UserFlag;
import com.dorlarel.application.framework.state.UserState.UserLogout;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.util.InputValidator;

import dorlarel.data.api.entities.response.CheckUserExistenceResponse;

import rx.Observable;
import rx.Subscriber;

public class CheckUserExistenceTask extends StateJob<CheckUserExistenceResponse> {
	
	private String username;
	
	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<CheckUserExistenceResponse> source() {
		try {
			validateUsername(username);
		} catch (IllegalArgumentException e) {
			// The validation failure is replayed as an error on subscription, so it arrives
			// through onError the same way a network error would.
			return Observable.create(new Observable.OnSubscribe<CheckUserExistenceResponse>(){
				@Override
				public void call(Subscriber<? super CheckUserExistenceResponse> s) {
					s.onError(e);
				}
				
			});
		}
		return account().checkUserExistence(this.username);
	}

	@Override
	public void onError(Throwable throwable) {
		// Any IllegalArgumentException, not only the local validation ones, posts UserLogout and
		// skips the base error handling.
		if(throwable instanceof IllegalArgumentException){
			eventBus().post(new UserLogout(getDisplayId()));
			return;
		}
		super.onError(throwable);
	}
	
	private void validateUsername(final String username){
		if(username == null || username.isEmpty()) throw new IllegalArgumentException("Null");
		
		if(!InputValidator.isValid(username))
			throw new IllegalArgumentException("Not Good Num");
	}

	@Override
	public void onNext(CheckUserExistenceResponse response) {
		eventBus().post(new UserFlag(getDisplayId(), response.exist));
	}

	protected CheckUserExistenceTask(String username) {
		super(0);
		this.username = username;
	}

}
