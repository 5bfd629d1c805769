/*
 * Base for mappers that produce Comment objects, giving them read and write access to the comment
 * cache kept in the shared RecommendationState, keyed by comment id.
 */
package com.dorlarel.application.framework.mappers;

import android.text.TextUtils;

import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.Preconditions;

abstract class CommentMapperBase<T> extends Mapper<T, Comment> {

    RecommendationState state;
    public CommentMapperBase(RecommendationState state) {
        this.state = Preconditions.checkNotNull(state, "state cannot be null");
    }

    Comment getCachedComment(String commentId) {
        return state.getCommentCache().get(commentId);
    }

    void cacheComment(Comment comment) {
        // Comments with a null or empty id are not stored, so getCachedComment can never return
        // them later.
        if (!TextUtils.isEmpty(comment.getId())) {
            state.getCommentCache().put(comment.getId(), comment);
        }
    }
}
