/*
 * Fetches the daily most-active persons list and keeps it in personState() as the daily rank.
 * currentState() hands the cached holder from getDailyRank to the base class, and deliverState()
 * stores the state it is given through setDailyRank before posting a PersonToggle event.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.PersonState;

import dorlarel.data.api.entities.response.PersonsResponse;
import rx.Observable;

public class DailyActivePersonsJob extends PersonsListBaseTask {

    @Override
    protected PersonState.PersonEntityHolder currentState() {
        return loadCachedPersons();
    }

    public DailyActivePersonsJob(int displayId) {
        // The cursor is null, so every run asks for the list from its start.
        super(displayId, null);
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<PersonsResponse> source() {
        return person().dailyMostActiveList();
    }

    protected PersonState.PersonEntityHolder loadCachedPersons() {
        return personState().getDailyRank();
    }

    @Override
    protected void deliverState(final PersonState.PersonEntityHolder state) {
        personState().setDailyRank(state);
        // With the null cursor from the constructor, the flag is false unless the base class
        // changes the cursor.
        eventBus().post(new PersonState.PersonToggle(getDisplayId(), getCursor() != null));
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
