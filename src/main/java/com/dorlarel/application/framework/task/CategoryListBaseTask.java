package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.state.RecommendationState.RecomItems;

import dorlarel.data.api.entities.response.ListCategoryResponse;

abstract class CategoryListBaseTask extends PagedListTask<RecomItems,Category, ListCategoryResponse> {

	CategoryListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}
	/**
	 * Appends the converted items. When the page has items, the last item's id is stored in id;
	 * a null or empty array leaves id as it was.
	 */
	protected void mergeCategoryResponse(final RecomItems state, final ListCategoryResponse response){
		state.items.addAll(categoryMapper().mapAll(response.items));
		if(response.items != null && response.items.length > 0)
			state.id = response.items[response.items.length - 1].id;
	}
	protected RecomItems createCategoryState(){
		return new RecomItems();
	}
	
	@Override
	protected void mergeResponse(RecomItems w, ListCategoryResponse r) {
		mergeCategoryResponse(w, r);
	}
	
	@Override
	protected RecomItems createState() {
		return createCategoryState();
	}

}
