/*
 * Base for cursor-paged list loads, where a null or empty cursor means the first page. A non-null
 * response is merged into a state object by the subclass and then delivered. Later pages append to
 * the current state, while the first page or a missing state starts a fresh one with an empty
 * list.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.AppState.FlagsEvent;
import com.dorlarel.application.framework.state.AppState.ListWrapper;
import com.dorlarel.application.framework.job.StateJob;

import java.util.ArrayList;

abstract class PagedListTask<R extends ListWrapper<PE>, PE, TR> extends StateJob<TR> {

	private final String cursor;

	public PagedListTask(int displayId, String cursor) {
		super(displayId);
		this.cursor = cursor;
	}

	@Override
	public void onNext(TR response) {
		if(response != null) {
			R oldState = currentState();
			R newState;
			if (oldState != null && !isFirstPage()) {
				newState = oldState;
			} else {
				newState = createState();
				newState.items = new ArrayList<>();
			}
			mergeResponse(newState, response);
			deliverState(newState);
		}
	}

	protected String getCursor() {
		return cursor;
	}
	
	@Override
	protected Object loadingState(boolean isLoading){
		// The third FlagsEvent flag is false only for the first page, so listeners can tell an
		// initial load from a page load.
		return isFirstPage() ? new FlagsEvent(getDisplayId(), isLoading, false)
				: new FlagsEvent(getDisplayId(), isLoading, true);
	}

	// for subclass visit
	protected boolean isFirstPage(){
		return cursor == null || cursor.isEmpty();
	}
	
	protected abstract R currentState();
	protected abstract R createState();
	protected abstract void deliverState(R w);
	protected abstract void mergeResponse(R w, TR r);
}
