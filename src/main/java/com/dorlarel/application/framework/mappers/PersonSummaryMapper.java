/*
 * Maps a PersonEntity to a User like the other person mappers do, but applies the social profile;
 * the cached User for that userId is updated in place and cached again.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.PersonEntity;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.AppState;

public class PersonSummaryMapper extends PersonMapperBase<PersonEntity> {

    public PersonSummaryMapper(AppState state) {
        super(state);
    }

    @Override
    public User map(PersonEntity entity) {

        User user = getCachedPerson(String.valueOf(entity.userId));

        if (user == null) {
            user = new User();
        }

        user.applySocialProfile(entity);

        cachePerson(user);
        return user;
    }

}
