/*
 * Saves the user's edited profile: source() builds a ChangePersonInfoRequest from the four values
 * captured in the constructor and sends it through the person service. On a response, a
 * PersonStart event tagged with the display id is posted; errors go to the StateJob handling
 * unchanged.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.PersonState.PersonStart;
import com.dorlarel.application.framework.job.StateJob;

import dorlarel.data.api.entities.request.ChangePersonInfoRequest;

import okhttp3.ResponseBody;
import rx.Observable;

public class ChangePersonInfoTask extends StateJob<ResponseBody> {
	
	private String nickname;
	private String city;
	private String bio;
	private String gender;
	
	public ChangePersonInfoTask(String newNickname, String newBio, String newGender, String newCity, int newDisplayId) {
		super(newDisplayId);
		nickname = newNickname;
		city = newCity;
		bio = newBio;
		gender = newGender;
	}
	
	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<ResponseBody> source() {
		ChangePersonInfoRequest personInfoRequest = buildPersonInfoRequest(this.nickname, this.bio, this.gender, this.city);
		
		return person().changeMyPersonInfo(personInfoRequest);
	}

	@Override
	public void onNext(ResponseBody response) {
		eventBus().post(new PersonStart(getDisplayId()));
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}
	
	/**
	 * A null or empty nickname or city is replaced by a fixed default literal, so the request
	 * never carries them blank; bio and gender pass through as given, nulls included.
	 */
	private ChangePersonInfoRequest buildPersonInfoRequest(final String newNickname, final String newBio, final String newGender, final String newCity){
		ChangePersonInfoRequest rtn = new ChangePersonInfoRequest();
		
		String nickname = newNickname == null || newNickname.isEmpty() ? "WHO" : newNickname;
		String city = newCity == null || newCity.isEmpty() ? "地球" : newCity;
		rtn.nickname = nickname;
		rtn.bio = newBio;
		rtn.gender = newGender;
		rtn.city = city;
		
		return rtn;
	}

}
