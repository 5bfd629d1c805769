/*
 * Maps a PersonEntity to a User keyed by userId: the cached User is reused if present, overwritten
 * with the full profile, and cached again.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.PersonEntity;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.AppState;

public class PersonMapper extends PersonMapperBase<PersonEntity> {

    public PersonMapper(AppState state) {
        super(state);
    }

    @Override
    public User map(PersonEntity t) {

        User user = getCachedPerson(String.valueOf(t.userId));

        if (user == null) {
            user = new User();
        }

        user.applyFullProfile(t);

        cachePerson(user);
        return user;
    }

}
