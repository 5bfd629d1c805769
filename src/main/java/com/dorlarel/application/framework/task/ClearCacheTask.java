/*
 * Clears the in-memory cache through the memory service and, for each emitted result, posts a
 * RetryEvent for the display; errors fall through to the base handling.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.AppState.RetryEvent;
import com.dorlarel.application.framework.job.StateJob;

import rx.Observable;

public class ClearCacheTask extends StateJob<Object> {
	
	public ClearCacheTask(int displayId) {
		super(displayId);
	}
	
	@Override
	protected int errorCode() {
		return 0;
	}

	@Override
	protected Observable<Object> source() {
		return memory().clearCache();
	}

	@Override
	public void onNext(Object result) {
		eventBus().post(new RetryEvent(getDisplayId()));
	}

	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);
	}

}
