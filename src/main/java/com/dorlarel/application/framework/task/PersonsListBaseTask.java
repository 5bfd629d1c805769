package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.PersonState.PersonEntityHolder;

import dorlarel.data.api.entities.response.PersonsResponse;

abstract class PersonsListBaseTask extends PagedListTask<PersonEntityHolder, User, PersonsResponse> {

	PersonsListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}
	
	/**
	 * Unlike the other lists, this one stores the last item's userId, not id, in id. A null or
	 * empty array leaves id unchanged.
	 */
	protected void mergePersonsResponse(final PersonEntityHolder state, final PersonsResponse response){
		state.items.addAll(personSummaryMapper().mapAll(response.items));
		if(response.items != null && response.items.length > 0)
			state.id = response.items[response.items.length - 1].userId;
	}
	
	protected PersonEntityHolder createPersonsState(){
		return new PersonEntityHolder();
	}
	
	@Override
	protected void mergeResponse(PersonEntityHolder w, PersonsResponse r) {
		mergePersonsResponse(w, r);
		
	}
	@Override
	protected PersonEntityHolder createState() {
		return createPersonsState();
	}
}
