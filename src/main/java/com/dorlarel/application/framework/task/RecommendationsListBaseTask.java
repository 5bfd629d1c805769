package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.RecommendationState.RecomCurrent;

import dorlarel.data.api.entities.response.RecommendationsResponse;

abstract class RecommendationsListBaseTask
							extends PagedListTask<RecomCurrent, Recommendation, RecommendationsResponse> {
	
	RecommendationsListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}
	
	
	/**
	 * Appends the converted recommendations. When the page has items, the last one's id is stored
	 * in id; a null or empty array leaves id unchanged.
	 */
	protected void mergeRecommendationsResponse(final RecomCurrent state, final RecommendationsResponse response){
		state.items.addAll(recomItemDetailMapper().mapAll(response.items));
		if(response.items != null && response.items.length > 0)
			state.id = response.items[response.items.length - 1].id;
	}
	
	protected RecomCurrent createRecommendationsState(){
		return new RecomCurrent();
	}

	@Override
	protected void mergeResponse(RecomCurrent w, RecommendationsResponse r) {
		mergeRecommendationsResponse(w,r);
	}


	@Override
	protected RecomCurrent createState() {
		return createRecommendationsState();
	}

}
