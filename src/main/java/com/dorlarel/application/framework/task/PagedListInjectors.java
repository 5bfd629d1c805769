/*
 * Plain holder for ten public, mutable injector fields, with no logic of its own. Each field must
 * be assigned elsewhere before it is read, and an unassigned one stays null. The fields come in
 * pairs: the generic PagedListTask injector first, then the injector for the matching base task.
 */
package com.dorlarel.application.framework.task;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.state.PersonState.PersonEntityHolder;
import com.dorlarel.application.framework.state.RecommendationState.RecomCacheHolder;
import com.dorlarel.application.framework.state.RecommendationState.RecomItems;
import com.dorlarel.application.framework.state.RecommendationState.RecomCurrent;

import dagger.MembersInjector;

import dorlarel.data.api.entities.response.CommentsListOnRecomResponse;
import dorlarel.data.api.entities.response.LikesListOnRecomResponse;
import dorlarel.data.api.entities.response.ListCategoryResponse;
import dorlarel.data.api.entities.response.PersonsResponse;
import dorlarel.data.api.entities.response.RecommendationsResponse;

/**
 * Holds Dagger member injectors in pairs, one pair per paged list. Each pair has one injector for
 * the PagedListTask parameterization and one for the matching base task. The type arguments of
 * each pair must match the base class it serves; for example, likes and persons both use
 * PersonEntityHolder with User.
 */
public final class PagedListInjectors {

	public MembersInjector<PagedListTask<RecomCurrent,Recommendation,RecommendationsResponse>> recommendationsListInjector;
	public MembersInjector<RecommendationsListBaseTask> recommendationsListBaseInjector;
	
	/**
	 * Likes and persons share the holder and entity types and differ only in the response type, so
	 * their two PagedListTask fields still have distinct generic types.
	 */
	public MembersInjector<PagedListTask<PersonEntityHolder, User, LikesListOnRecomResponse>> likesListInjector;
	public MembersInjector<LikesListBaseTask> likesListBaseInjector;
	
	/**
	 * Categories are the only list here keyed on RecomItems.
	 */
	public MembersInjector<PagedListTask<RecomItems, Category, ListCategoryResponse>> categoryListInjector;
	public MembersInjector<CategoryListBaseTask> categoryListBaseInjector;
	
	public MembersInjector<PagedListTask<PersonEntityHolder, User, PersonsResponse>> personsListInjector;
	public MembersInjector<PersonsListBaseTask> personsListBaseInjector;
	
	/**
	 * Comments use RecomCacheHolder, while the recommendations list uses RecomCurrent.
	 */
	public MembersInjector<PagedListTask<RecomCacheHolder, Comment,CommentsListOnRecomResponse>> commentsListInjector;
	public MembersInjector<CommentsListBaseTask> commentsListBaseInjector;
}
