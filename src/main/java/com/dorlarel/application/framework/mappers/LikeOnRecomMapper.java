/*
 * Maps a like entity to the User who made it, reusing the cached User for the actor's userId and
 * refreshing only the basic info.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.LikeOnRecomEntity;
import dorlarel.data.api.entities.entity.PersonEntity;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.RecommendationState;

public class LikeOnRecomMapper extends PersonMapperBase<LikeOnRecomEntity> {

    public LikeOnRecomMapper(RecommendationState state) {
        super(state);
    }

    @Override
    public User map(LikeOnRecomEntity t) {

        // Null checks on both the like and its actor let this mapper accept either being absent.
        PersonEntity actor = t != null ? t.actor : null;
        User user = actor != null ? getCachedPerson(String.valueOf(actor.userId)) : null;

        if (user == null) {
            user = new User();
        }

        // With no actor, an empty User is returned and still passed to cachePerson.
        if (actor != null) {
            user.applyBasicInfo(actor);
        }

        cachePerson(user);
        return user;
    }
}
