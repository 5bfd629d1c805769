package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.PersonEntityHolder;

import dorlarel.data.api.entities.response.PersonsResponse;

abstract class PersonsListBaseTask extends PagedListTask<PersonEntityHolder, User, PersonsResponse> {

	PersonsListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}
	
	/**
	 * Unlike the other lists, this one stores the last item's userId in name, not id. A null or
	 * empty array leaves name unchanged.
	 */
	protected void mergePersonsResponse(final PersonEntityHolder state, final PersonsResponse response){
		state.items.addAll(dataMapper().convertItems(response.items));
		if(response.items != null && response.items.length > 0)
			state.name = response.items[response.items.length - 1].userId;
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
