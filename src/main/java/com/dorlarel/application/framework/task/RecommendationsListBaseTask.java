package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.recommendation.RecommendationListHolder;

import dorlarel.data.api.entities.response.RecommendationsResponse;

abstract class RecommendationsListBaseTask
							extends PagedListTask<RecommendationListHolder, Recommendation, RecommendationsResponse> {
	
	RecommendationsListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}
	
	
	/**
	 * Appends the converted recommendations. When the page has items, the last one's id is stored
	 * in name; a null or empty array leaves name unchanged.
	 */
	protected void mergeRecommendationsResponse(final RecommendationListHolder state, final RecommendationsResponse response){
		state.items.addAll(pageMapper().convertItems(response.items));
		if(response.items != null && response.items.length > 0)
			state.name = response.items[response.items.length - 1].id;
	}
	
	protected RecommendationListHolder createRecommendationsState(){
		return new RecommendationListHolder();
	}

	@Override
	protected void mergeResponse(RecommendationListHolder w, RecommendationsResponse r) {
		mergeRecommendationsResponse(w,r);
	}


	@Override
	protected RecommendationListHolder createState() {
		return createRecommendationsState();
	}

}
