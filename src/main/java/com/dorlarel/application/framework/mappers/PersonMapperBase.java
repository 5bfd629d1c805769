/*
 * Base for mappers that produce User objects, reading and writing the person cache held in
 * AppState.
 */
package com.dorlarel.application.framework.mappers;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.util.Preconditions;

abstract class PersonMapperBase<T> extends Mapper<T, User> {

    AppState state;
    public PersonMapperBase(AppState state) {
        this.state = Preconditions.checkNotNull(state, "state cannot be null");
    }

    User getCachedPerson(String personId) {
        return state.getPersonCache().get(personId);
    }

    /**
     * Unlike the comment and recommendation caches, every User is stored with no check on its id,
     * keyed by String.valueOf of getUserId.
     */
    void cachePerson(User person) {
        state.getPersonCache().put(String.valueOf(person.getUserId()), person);
    }
}
