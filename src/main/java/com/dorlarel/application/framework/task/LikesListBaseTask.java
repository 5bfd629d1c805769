package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.PersonState.PersonEntityHolder;

import dorlarel.data.api.entities.response.LikesListOnRecomResponse;

/**
 * 获取喜欢列表 翻页基类
 */
abstract class LikesListBaseTask
		extends PagedListTask<PersonEntityHolder, User, LikesListOnRecomResponse> {

	LikesListBaseTask(int displayId, String cursor) {
		super(displayId, cursor);
	}

	/**
	 * Appends the converted users. When the page has items, the last item's id is stored in id;
	 * a null or empty array leaves id unchanged.
	 */
	protected void mergeLikesResponse(final PersonEntityHolder state, final LikesListOnRecomResponse response) {
		state.items.addAll(likeMapper().mapAll(response.items));
		if (response.items != null && response.items.length > 0)
			state.id = response.items[response.items.length - 1].id;
	}

	protected PersonEntityHolder createLikesState() {
		return new PersonEntityHolder();
	}

	@Override
	protected void mergeResponse(PersonEntityHolder w, LikesListOnRecomResponse r) {
		mergeLikesResponse(w, r);
	}

	@Override
	protected PersonEntityHolder createState() {
		return createLikesState();
	}

}
