/*
 * Searches persons by query, one page at a time from an optional cursor and capped by limit. The
 * cache is the single PersonKeyHolder in personState(), which pairs a query with its result.
 * loadCachedSearch reads that result, and deliverState writes a new one only while the holder's
 * query still equals this job's query, then posts a PersonSwitch event.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.util.Preconditions;

import dorlarel.data.api.entities.response.PersonsResponse;
import rx.Observable;

public class SearchPersonJob extends PersonsListBaseTask {

    private Integer limit;
    /**
     * Required at construction because deliverState compares it with the stored query and source()
     * sends it to the API.
     */
    private final String query;

    @Override
    protected PersonState.PersonEntityHolder currentState() {
        return loadCachedSearch();
    }

    public SearchPersonJob(int displayId,
                           final String query,
                           final String cursor, final Integer limit) {
        super(displayId, cursor);
        this.limit = limit;
        this.query = Preconditions.checkNotNull(query, "query cannot be null");
    }

    @Override
    protected int errorCode() {
        return 0;
    }

    @Override
    protected Observable<PersonsResponse> source() {
        return person().searchPerson(query, getCursor(), limit);
    }

    protected PersonState.PersonEntityHolder loadCachedSearch() {
        // With no stored key there is no cached search, so null is returned to the base class.
        PersonState.PersonKeyHolder key = personState().getPersonKey();
        return key != null ? key.result : null;
    }

    @Override
    protected void deliverState(final PersonState.PersonEntityHolder state) {
        PersonState.PersonKeyHolder personKey = personState().getPersonKey();
        // results are only stored while they still belong to the current query
        if (personKey != null && Preconditions.equal(query, personKey.query)) {
            // The holder is updated in place and then set again, so its query stays as it was and
            // only the result changes.
            personKey.result = state;
            personState().setPersonKey(personKey);
            // Posted only on a match; for an outdated query the results are dropped and no event
            // is posted.
            eventBus().post(new PersonState.PersonSwitch(getDisplayId(), getCursor() != null));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
