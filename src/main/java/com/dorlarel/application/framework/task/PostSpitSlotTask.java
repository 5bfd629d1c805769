/*
 * Posts a text entry: the content given at construction, unchecked and possibly null, is wrapped
 * in a SpitSlotRequest and sent through the account service. A response posts PersonReset for the
 * display; errors use the base handling.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.PersonState.PersonReset;
import com.dorlarel.application.framework.job.StateJob;

import dorlarel.data.api.entities.request.SpitSlotRequest;

import okhttp3.ResponseBody;
import rx.Observable;

public class PostSpitSlotTask extends StateJob<ResponseBody> {
	
	private String content;
	
	public PostSpitSlotTask(String cont, int displayId) {
		super(displayId);
		content = cont;
	}

	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<ResponseBody> source() {
		SpitSlotRequest spitSlotRequest = buildSpitSlotRequest(content);
		
		return account().userSpitslot(spitSlotRequest);
	}

	@Override
	public void onNext(ResponseBody response) {
		eventBus().post(new PersonReset(getDisplayId()));
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}
	
	private SpitSlotRequest buildSpitSlotRequest(String cont){
		SpitSlotRequest rtn = new SpitSlotRequest();
		rtn.content = cont;
		return rtn;
	}
}
