/*
 * Turns a PersonEntity into a User by looking up the shared person cache under its userId,
 * updating the cached User or a new one with the mini-profile, and storing it back.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.PersonEntity;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.AppState;

public class ActorMapper extends PersonMapperBase<PersonEntity> {

    public ActorMapper(AppState state) {
        super(state);
    }

    @Override
    public User map(PersonEntity t) {

        // A null entity throws NullPointerException here, because userId is read before anything
        // else.
        User user = getCachedPerson(String.valueOf(t.userId));

        if (user == null) {
            user = new User();
        }

        user.applyMiniProfile(t);

        cachePerson(user);
        return user;
    }
}
