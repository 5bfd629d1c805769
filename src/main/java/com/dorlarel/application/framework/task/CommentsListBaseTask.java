package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.state.RecommendationState.RecomCacheHolder;

import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;

abstract class CommentsListBaseTask extends PagedListTask<RecomCacheHolder, Comment, CommentsListOnRecomResponse> {

	CommentsListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}

	
	/**
	 * Appends the converted comments. When the page has items, the last comment's id is stored in
	 * id; a null or empty array leaves id unchanged.
	 */
	protected void mergeCommentsResponse(final RecomCacheHolder holder, final CommentsListOnRecomResponse response){
		holder.items.addAll(commentMapper().mapAll(response.items));
		if(response.items != null && response.items.length > 0)
			holder.id = response.items[response.items.length - 1].id;
	}

	protected RecomCacheHolder createCommentsState(){
		return new RecomCacheHolder();
	}

	@Override
	protected void mergeResponse(RecomCacheHolder w, CommentsListOnRecomResponse r) {
		mergeCommentsResponse(w, r);
	}
	@Override
	protected RecomCacheHolder createState() {
		return createCommentsState();
	}

}
