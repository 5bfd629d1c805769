/*
 * Maps a comment entity to a Comment, reusing the cached instance for its id so repeated loads
 * update one shared object. The author and the reply target both go through an ActorMapper built
 * on the same state, so those Users land in the person cache too.
 */
package com.dorlarel.application.framework.mappers;

import dorlarel.data.api.entities.entity.CommentOnRecomEntity;

import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.state.RecommendationState;

public class CommentOnRecomMapper extends CommentMapperBase<CommentOnRecomEntity> {

    private final ActorMapper actorMapper;

    public CommentOnRecomMapper(RecommendationState state) {
        super(state);
        actorMapper = new ActorMapper(state);
    }

    @Override
    public Comment map(CommentOnRecomEntity t) {

        // A null entity throws NullPointerException here, because its id is read first.
        Comment comment = getCachedComment(t.id);

        if (comment == null) {
            comment = new Comment();
        }

        comment.setFromEntity(t);

        if (t.actor != null) {
            // comment author
            comment.setAuthor(getActorMapper().map(t.actor));
        }

        if (t.replyToActor != null) {
            comment.setReplyTo(getActorMapper().map(t.replyToActor));
        }

        // Caching comes last, so the stored Comment already carries its author and reply target.
        cacheComment(comment);
        return comment;
    }

    ActorMapper getActorMapper() {
        return actorMapper;
    }
}
