/*
 * Drives a set of attached recommendation screens and a recommendation-draft editor. It turns view
 * callbacks into background jobs and turns the events those jobs raise back into view updates.
 * Each attached item is known by its position. That number travels with every job and returns as
 * the event code that getItem uses to find the item to update. Fetched lists and details land in
 * the shared RecommendationState, which the fill methods read and which also holds the draft that
 * the editing callbacks write into. Publishing validates the draft, queues a cover upload, posts
 * the draft on a later RecomStop event, and resets the draft and closes the screen once the
 * upload-done event arrives.
 */
package com.dorlarel.application.framework.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.task.CommentsListJob;
import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.InterestedRecommendationsJob;
import com.dorlarel.application.framework.task.LikesListJob;
import com.dorlarel.application.framework.task.ListCategoriesJob;
import com.dorlarel.application.framework.task.RecommendationDetailJob;
import com.dorlarel.application.framework.task.RecommendationsByCategoryJob;
import com.dorlarel.application.framework.task.RecommendationsByReferrerJob;
import com.dorlarel.application.framework.task.SelectRecommendationsJob;
import com.dorlarel.application.framework.task.PostCommentTask;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.task.RemoveCommentTask;
import com.dorlarel.application.framework.task.SaveCoverTask;
import com.dorlarel.application.framework.task.LikeRecommendationTask;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.qualifiers.GeneralPurpose;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.util.Injector;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.CategoryEntity;
import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.entity.ContentEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;
import dorlarel.data.api.entities.entity.GeoLocEntity;
import dorlarel.data.api.entities.entity.PlaceEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;
import dorlarel.data.api.entities.enumerations.ContentTypeEnum;
import dorlarel.data.api.entities.enumerations.FileTypeEnum;
import dorlarel.data.api.entities.enumerations.PartOfSectionEnum;
import dorlarel.data.api.entities.request.PostRecomRequest;
import dorlarel.data.api.service.Yujian;
import dorlarel.mediapicker.bean.Media;

/**
 * Presenter whose items are ListItemView pages and whose per-item listener is a ListPresenter
 * built by createListPresenter; all page-specific behaviour is chosen by switching on the item's
 * ContentPage.
 */
public class ListPresenterRegistry extends BaseFlowPresenter<ListPresenterRegistry.ListPresenter, ListPresenterRegistry.ListItemView> {

    /**
     * Log tag used by onMenuItem when reporting each menu click through the logger.
     */
    private static final String TAG = ListPresenterRegistry.class.getSimpleName();

    /**
     * Receives a confirmation message for every menu click handled in onMenuItem.
     */
    private final MessageSink logger;

    /**
     * Shared state that holds the cached lists, details, categories, the draft being made, the
     * running post and compress tasks and the subscriptions that jobs run under; every fill method
     * reads from it and every event handler is fed through it.
     */
    private final RecommendationState recomState;

    /**
     * Injects each job just before it is handed to the executor, in execute.
     */
    private final Injector injector;

    /**
     * Runs each injected job together with the shared subscription set, which is what unloadItem
     * later clears.
     */
    private final JobScheduler executor;

    private final Yujian yujian;

    /**
     * The base lifecycle hooks are routed to the typed methods below, so subclasses override
     * loadItem, unloadItem and refreshItem rather than these.
     */
    @Override
    protected void attachItem(PresenterItem item) {
        loadItem((ListItemView) item);
    }

    @Override
    protected void detachItem(PresenterItem item) {
        unloadItem((ListItemView) item);
    }

    @Override
    protected void populateItem(PresenterItem item) {
        refreshItem((ListItemView) item);
    }

    /**
     * Each attached item gets its own ListPresenter, which closes over that item to read its page,
     * recommendation id and position.
     */
    @Override
    protected Object createListener(PresenterItem item) {
        return createListPresenter((ListItemView) item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        recomState.register(this);
    }

    @Override
    protected void onStop() {
        recomState.unregister(this);
        super.onStop();
    }

    /**
     * Builds the callback object for one item; every callback first reads item.getPage() and acts
     * only for the pages it lists, so the same callback can be a no-op on other pages.
     */
    protected ListPresenter createListPresenter(final ListItemView item) {
        return new ListPresenter() {
            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                ViewContract display = getDisplay();

                if (display != null) {
                    onMenuItem(display, menuItem);
                }
            }

            @Override
            public void refresh() {
                // Pages not listed here do nothing on refresh. Detail and likes pages refetch
                // the detail each time. Lists restart from their first page (a null cursor).
                ContentPage page = item.getPage();
                int position = indexOf(item);

                switch (page) {
                    case INTERESTED_RECOM:
                        requestInterested(position);
                        break;
                    case RECOM_DETAIL:
                        // Unlike loading, which goes through openDetail and may skip the fetch for
                        // a fresh cached copy, refresh always queues a detail job.
                        requestDetail(indexOf(item), item.getRecomId());
                        break;
                    case BY_CATEGORY:
                        requestByCategory(position, item.getRecomId());
                        break;
                    case BY_REFERRER:
                        requestByReferrer(position, item.getRecomId());
                        break;
                    case SELECT_RECOM:
                        requestSelect(position);
                        break;
                    case LIKES_ON_RECOM:
                        // Both jobs carry the same position, so the detail event and the likes
                        // events both come back to this one item.
                        requestDetail(indexOf(item), item.getRecomId());
                        requestLikes(indexOf(item), item.getRecomId());
                        break;
                    case COMMENTS_ON_RECOM:
                        requestComments(indexOf(item), item.getRecomId());
                        break;
                    case PICK_CATEGORIES:
                        requestCategories(position);
                        break;

                }
            }

            // Load-more continues from the id stored in the cached holder (the last item's). When a
            // page has no holder yet, nothing is requested. RECOM_DETAIL and PICK_CATEGORIES have
            // no load-more path.
            @Override
            public void loadMore() {
                ContentPage page = item.getPage();
                int position = indexOf(item);

                switch (page) {
                    case INTERESTED_RECOM:
                        // The refreshX helpers are the load-more path: they pass the cached
                        // holder's id as the cursor, whereas the requestX helpers used by refresh
                        // pass null.
                        refreshInterested(position);
                        break;
                    case BY_CATEGORY:
                        refreshByCategory(position, item.getRecomId());
                        break;
                    case BY_REFERRER:
                        refreshByReferrer(position, item.getRecomId());
                        break;
                    case SELECT_RECOM:
                        refreshSelect(position);
                        break;
                    case LIKES_ON_RECOM:
                        refreshLikes(position, item.getRecomId());
                        break;
                    case COMMENTS_ON_RECOM:

                        refreshComments(position, item.getRecomId());
                        break;

                }
            }

            // Opens the detail screen for an existing recommendation; recom must be non-null, and
            // an empty or null id means nothing happens.
            @Override
            public void openRecommendation(Recommendation recom, Bundle bundle) {
                ViewContract display = getDisplay();

                if (display != null && !TextUtils.isEmpty(recom.getId())) {
                    display.openRecomDetail(recom.getId(), bundle, false);
                }
            }

            // Opening with a null id and the true flag is used for a new recommendation; when the
            // user is not logged in, the item shows an unauthorised error instead.
            @Override
            public void navigateWithBundle(Bundle bundle) {
                if (ensureLoggedIn(item)) {
                    ViewContract display = getDisplay();

                    if (display != null) {
                        display.openRecomDetail(null, bundle, true);
                    }
                }
            }

            // Opens the media picker on the display, if there is one.
            @Override
            public void stopDisplay() {
                ViewContract display = getDisplay();

                if (display != null) {
                    display.openMediaPicker();
                }
            }

            // Passes the given point through to the display's location picker as its starting
            // point.
            @Override
            public void onLocationPicked(LatLng point) {
                ViewContract display = getDisplay();
                if (display != null) {
                    display.openLocationPicker(point);
                }
            }

            // Picked media is compressed only when this callback comes from the PICK_CONTENT page;
            // the result later arrives as the compress events handled further down.
            @Override
            public void onContentPicked(Media media) {
                ContentPage page = item.getPage();

                switch (page) {
                    case PICK_CONTENT:
                        compressVideo(indexOf(item), media);
                        break;

                }
            }

            // Writes the chosen place straight into the shared draft, converted by toPlace, but
            // only from the PICK_LOCATION page; other pages ignore the pick.
            @Override
            public void onLocationSelected(PoiItem poiItem) {
                ContentPage page = item.getPage();

                switch (page) {
                    case PICK_LOCATION:
                        recomState.getRecommendation().place = toPlace(poiItem);
                        break;

                }
            }

            // Title, briefing and recommendation index edits are each stored on the shared draft
            // only when they come from the RECOM_MAKE_WORK page, and publish later validates these
            // same fields.
            @Override
            public void onTitleChanged(String title) {
                ContentPage page = item.getPage();

                switch (page) {
                    case RECOM_MAKE_WORK:
                        recomState.getRecommendation().title = title;
                        break;

                }
            }

            @Override
            public void onBriefingChanged(String briefing) {
                ContentPage page = item.getPage();

                switch (page) {
                    case RECOM_MAKE_WORK:
                        recomState.getRecommendation().briefing = briefing;
                        break;

                }
            }

            @Override
            public void onRecmdIndexChanged(int recmdIndex) {
                ContentPage page = item.getPage();

                switch (page) {
                    case RECOM_MAKE_WORK:
                        recomState.getRecommendation().recmdIndex = recmdIndex;
                        break;

                }
            }

            // Rebuilds the draft's category array with the toggled id added or removed. Example:
            // draft [A, B], toggling B with click false gives [A]; toggling C with click true
            // gives [A, B, C]; toggling B with click true keeps [A, B] without a duplicate.
            @Override
            public void onCategoryToggled(String id, boolean click) {
                ContentPage page = item.getPage();

                switch (page) {
                    case PICK_CATEGORIES:
                        List<CategoryEntity> newCategories = new ArrayList<>();
                        CategoryEntity[] categories = recomState.getRecommendation().categories;
                        boolean exist = false;

                        if (categories != null) {
                            for (CategoryEntity entity : categories) {
                                // Any non-null entry must have a non-null id, since equals is
                                // called on it; null entries fall to the else branch and are kept
                                // in place.
                                if (entity != null && entity.id.equals(id)) {
                                    exist = true;

                                    if (click) {
                                        newCategories.add(entity);
                                    }

                                } else {
                                    newCategories.add(entity);
                                }
                            }
                        }

                        // An id not already present is added as a new CategoryEntity carrying only
                        // its id; a missing id with click false leaves the array unchanged apart
                        // from being copied.
                        if (!exist && click) {
                            CategoryEntity ce = new CategoryEntity();
                            ce.id = id;
                            newCategories.add(ce);
                        }

                        // Copying into a fresh array and assigning it below replaces the draft's
                        // array reference instead of editing the old array in place.
                        CategoryEntity[] array = new CategoryEntity[newCategories.size()];

                        for (int i = 0, len = array.length; i < len; i++) {
                            array[i] = newCategories.get(i);
                        }


                        recomState.getRecommendation().categories = array;
                        break;

                }
            }

            // Counts the categories currently on the draft, with a null array counted as 0.
            @Override
            public int getCategoryCount() {
                CategoryEntity[] categories = recomState.getRecommendation().categories;

                return categories == null ? 0 : categories.length;
            }

            // The comment id, the page's recommendation id and the author id are handed to
            // PostCommentTask in that order, with the item's position as the event code.
            @Override
            public void onReplyComment(String commentId, String authorId) {
                postComment(indexOf(item), commentId, item.getRecomId(), authorId);
            }

            // Acts on the attached comments page, not necessarily the calling item. Nothing
            // happens when there is no such page, no token or no user id; receiverId must be
            // non-null.
            @Override
            public void onSendComment(String receiverId, String receiverName, String content) {
                CommentsView commentView = (CommentsView) findItem(ContentPage.COMMENTS_ON_RECOM);

                if (commentView != null) {
                    AccessTokenEntity token = recomState.getAccessToken();

                    if (token == null || token.userId == null) {
                        return;
                    }

                    // Replying to someone else sets up a reply to that user; when the receiver is
                    // the logged-in user, the content is shown as the input hint instead.
                    if (!receiverId.equals(token.userId)) {
                        commentView.replyTo(receiverId, receiverName);
                    } else {
                        commentView.showCommentHint(content);
                    }
                }
            }

            // Only a CommentsView item has a comment input; on any other item, hiding or showing
            // it does nothing.
            @Override
            public void hideCommentInput() {

                if (item instanceof CommentsView) {
                    ((CommentsView) item).setCommentInputVisible(false);
                }
            }

            @Override
            public void showCommentInput() {

                if (item instanceof CommentsView) {
                    ((CommentsView) item).setCommentInputVisible(true);
                }
            }

            // The removal is queued first and the input is then hidden; the updated list arrives
            // later through the comment-changed event.
            @Override
            public void onRemoveComment(String id) {
                removeComment(indexOf(item), id);

                if (item instanceof CommentsView) {
                    ((CommentsView) item).setCommentInputVisible(false);
                }
            }

            // Forwards the loading flag to the attached comments page, whichever item raised it.
            @Override
            public void setCommentLoading(boolean loading) {
                CommentsView commentsView = (CommentsView) findItem(ContentPage.COMMENTS_ON_RECOM);

                if (commentsView != null) {
                    commentsView.setCommentLoading(loading);
                }
            }

            // === Navigation ===========================================

            @Override
            public void navigate(String page, Bundle bundle) {
                getDisplay().openPerson(page, bundle);
            }

            // Removal and lookup by id are both delegated to the shared state, so every page that
            // reads from it sees the same result.
            @Override
            public void onRemoveItem(String id) {
                recomState.removeItem(id);
            }

            @Override
            public boolean hasItem(String id) {
                return recomState.hasItem(id);
            }

            // Queues a like or unlike for the given id; the result comes back as a RecomKey event
            // addressed to this item's position.
            @Override
            public void onLikeToggled(String id, boolean like) {
                likeRecommendation(indexOf(item), id, like);
            }

        };
    }

    /**
     * Returns whether the user is logged in; when not, the item is shown an unauthorised error as
     * a side effect, so callers just bail out on false.
     */
    private boolean ensureLoggedIn(ListItemView item) {
        boolean result = true;

        if (!isLoggedIn()) {
            item.showError(new ApiError(ApiError.ErrorType.NET_UNAUTHORIZED));
            result = false;
        }

        return result;
    }

    /**
     * Both arguments must be non-null. BACK and CANCEL both close the activity, PUBLISH runs
     * validation, and AUTHOR has no case, so clicking it only logs.
     */
    private void onMenuItem(ViewContract display, MenuItem item) {
        Preconditions.checkNotNull(display, "display cannot be null");
        Preconditions.checkNotNull(item, "item cannot be null");

        logger.showConfirmation(TAG, "showUiItem: " + item.name());

        switch (item) {
            case BACK:
                getDisplay().finishActivity();
                break;
            case CANCEL:
                getDisplay().finishActivity();
                break;
            case PUBLISH:
                publish();
                break;
        }
    }

    /**
     * Checks the draft field by field in a fixed order: cover, title, place, briefing, index,
     * categories. Only the first missing one is reported, on the RECOM_TOP_MENU item, and only if
     * that item is attached.
     */
    private void publish() {
        RecommendationItemEntity recom = recomState.getRecommendation();
        ListItemView recomMakeView = findItem(ContentPage.RECOM_TOP_MENU);

        if (!hasCover(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_content_not_empty"));
            }
        } else if (!hasTitle(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_title_not_empty"));
            }
        } else if (!hasPlace(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_location_not_empty"));
            }
        } else if (!hasBriefing(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_des_not_empty"));
            }
        } else if (!hasRecmdIndex(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_recom_index_not_empty"));
            }
        } else if (!hasCategories(recom)) {
            if (recomMakeView != null) {
                recomMakeView.showError(
                        new ApiError(ApiError.ErrorType.PUBLISH_ERROR, "alert_categories_not_empty"));
            }
        } else {
            // With every check passed, publishing starts by uploading the cover at the top-menu
            // item's position; posting the draft itself waits for the RecomStop event.
            uploadCurrentCover(indexOf(recomMakeView));
        }
    }

    /**
     * An empty title counts as missing, just like a null one; hasBriefing applies the same rule.
     */
    private boolean hasTitle(RecommendationItemEntity recom) {
        String title = recom.title;

        return title != null && !title.isEmpty();
    }

    /**
     * Only the cover's presence is checked; a cover whose body is null passes here, but
     * uploadCurrentCover then queues nothing.
     */
    private boolean hasCover(RecommendationItemEntity recom) {
        return recom.cover != null;
    }

    private boolean hasPlace(RecommendationItemEntity recom) {
        return recom.place != null;
    }

    private boolean hasBriefing(RecommendationItemEntity recom) {
        String briefing = recom.briefing;

        return briefing != null && !briefing.isEmpty();
    }

    /**
     * Only indexes 1, 2 and 3 pass; for example 0 (the unset int default) and 4 both fail.
     */
    private boolean hasRecmdIndex(RecommendationItemEntity recom) {
        return recom.recmdIndex > 0 && recom.recmdIndex <= 3;
    }

    private boolean hasCategories(RecommendationItemEntity recom) {
        CategoryEntity[] categories = recom.categories;

        return categories != null && categories.length > 0;
    }

    /**
     * Attaches the item, then starts the initial fetch for its page. Pages that require login do
     * nothing while logged out, and pages with no case here load nothing.
     */
    protected void loadItem(ListItemView item) {
        // The base attach runs before indexOf is read, so the position taken here is the one each
        // job carries back as its event code.
        super.attachItem(item);

        ContentPage page = item.getPage();
        int position;

        if (!page.requiresLogin() || isLoggedIn()) {
            position = indexOf(item);

            switch (page) {
                case INTERESTED_RECOM:
                    loadInterestedIfEmpty(position);
                    break;
                // Detail and comment-menu pages use openDetail, which reuses a cached
                // recommendation unless it needs a refresh.
                case RECOM_DETAIL:
                    openDetail(position, item.getRecomId());
                    break;
                case BY_CATEGORY:
                    loadByCategoryIfEmpty(position, item.getRecomId());
                    break;
                case BY_REFERRER:
                    loadByReferrerIfEmpty(position, item.getRecomId());
                    break;
                case SELECT_RECOM:
                    loadSelectIfEmpty(position);
                    break;
                // The likes page always refetches its recommendation detail but loads its likes
                // list only when nothing is cached.
                case LIKES_ON_RECOM:
                    requestDetail(position, item.getRecomId());
                    loadLikesIfEmpty(position, item.getRecomId());
                    break;
                case COMMENTS_ON_RECOM:
                    loadCommentsIfEmpty(position, item.getRecomId());
                    break;
                case PICK_CATEGORIES:
                    loadCategoriesIfEmpty(position);
                    break;
                case COMMENT_MENU:
                    openDetail(position, item.getRecomId());
                    break;
            }
        }
    }

    /**
     * Detaching any item cancels all jobs held by the shared recommendation state before the base
     * detach runs. This touches state that other attached items read as well.
     */
    protected void unloadItem(ListItemView item) {
        recomState.unsubscribeAllByClass();
        recomState.unsubscribeAll();

        super.detachItem(item);
    }

    /**
     * The event code is used as an item position; events for items no longer attached, or carrying
     * no error info, are dropped.
     */
    @Subscribe
    public void onNetworkError(AppState.PairEvent ae) {
        ListItemView item = (ListItemView) getItem(ae.code);

        if (item != null && ae.info != null) {
            item.showError(ae.info);
        }
    }

    /**
     * The likes-on-recommendation page is skipped here, so this general loading flag never reaches
     * that view.
     */
    @Subscribe
    public void onLoadingProgressVisibilityChanged(AppState.OptionsEvent oe) {
        ListItemView item = (ListItemView) getItem(oe.code);

        if (item != null && !(item instanceof LikesOnRecomView)) {
            item.setLoading(oe.flag);
        }
    }

    /**
     * The making view is checked before the loading view; cancelling the dialog on the former
     * stops the post task, and on the latter stops the compression task.
     */
    @Subscribe
    public void onPercentLoadingProgressVisibilityChanged(AppState.DualFlagEvent de) {
        ListItemView item = (ListItemView) getItem(de.code);

        if (item instanceof RecomMakeView) {
            DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelPublish();
                }
            };

            ((RecomMakeView) item).showProgress(de.flag, listener);
        } else if (item instanceof LoadingView) {
            DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelCompress();
                }
            };

            ((LoadingView) item).showProgress(de.flag, listener);
        }
    }

    /**
     * flagB selects which indicator is driven and flagA is the value shown. Example: flagA true
     * with flagB true calls setLoadingMore(true); flagA false with flagB false calls
     * setRefreshing(false).
     */
    @Subscribe
    public void onListLoadingProgressVisibilityChanged(AppState.FlagsEvent fe) {
        ListItemView item = (ListItemView) getItem(fe.code);

        if (item != null && item instanceof ListPresenterView) {
            ListPresenterView listView = (ListPresenterView) item;

            if (fe.flagB) {
                listView.setLoadingMore(fe.flagA);
            } else {
                listView.setRefreshing(fe.flagA);
            }
        }
    }

    /**
     * The append flag picks between adding to and replacing the list, and the items are taken from
     * the shared cache for the item's page.
     */
    @Subscribe
    public void onRecomListChanged(RecommendationState.RecomListEvent re) {
        ListItemView item = (ListItemView) getItem(re.code);

        if (item instanceof ListPresenterViewBase) {
            if (re.append) {
                appendRecomList((ListPresenterViewBase) item);
            } else {
                fillRecomList((ListPresenterViewBase) item);
            }
        }
    }

    /**
     * Same append or replace choice for likes lists, read from the likes cache for the item's
     * recommendation id.
     */
    @Subscribe
    public void onLikeOnRecomPersonsChanged(RecommendationState.LikesListEvent re) {
        ListItemView item = (ListItemView) getItem(re.code);

        if (item instanceof LikesListView) {
            if (re.append) {
                appendLikes((LikesListView) item);
            } else {
                fillLikes((LikesListView) item);
            }
        }
    }

    /**
     * Same append or replace choice for comment lists, read from the comments cache for the item's
     * recommendation id.
     */
    @Subscribe
    public void onOnRecomCommentsChanged(RecommendationState.CommentsListEvent re) {
        ListItemView item = (ListItemView) getItem(re.code);

        if (item instanceof CommentsListView) {
            if (re.append) {
                appendComments((CommentsListView) item);
            } else {
                fillComments((CommentsListView) item);
            }
        }
    }


    /**
     * A RecomIdle event refills the categories page, both its category list and its copy of the
     * draft.
     */
    @Subscribe
    public void onHavingCategoriesChanged(RecommendationState.RecomIdle re) {
        ListItemView item = (ListItemView) getItem(re.code);

        if (item != null && item instanceof CategoriesView) {
            fillCategoriesView((CategoriesView) item);
        }
    }

    /**
     * After the requesting item is refilled, any attached COMMENT_MENU page is refilled too; when
     * the requester is that page, it is filled twice.
     */
    @Subscribe
    public void onRecomDetailUpdated(RecommendationState.RecomItemHolder ri) {
        handleEvent(ri);
        refreshPage(ContentPage.COMMENT_MENU);
    }

    /**
     * The job has stored the recommendation; the item that asked for it is filled again.
     */
    private void handleEvent(RecommendationState.RecomItemHolder ri) {
        ListItemView item = getItem(ri.code);

        if (item != null) {
            refreshItem(item);
        }
    }

    /**
     * Only the likes-on-recommendation view is told about a finished like toggle; other items at
     * that position ignore the event.
     */
    @Subscribe
    public void onToggleLikeRecomCallback(RecommendationState.RecomKey rk) {
        ListItemView item = (ListItemView) getItem(rk.code);

        if (item instanceof LikesOnRecomView) {
            LikesOnRecomView likesView = (LikesOnRecomView) item;
            likesView.onLikeToggled();
        }

    }

    /**
     * After a comment change, the comments page restarts its list from the first page, with the
     * event code as its position.
     */
    @Subscribe
    public void onCommentChanged(RecommendationState.RecomReset rr) {
        ListItemView item = (ListItemView) getItem(rr.code);

        if (item instanceof CommentsView) {
            requestCommentsNext(rr.code, item.getRecomId());
        }
    }

    /**
     * recorder must be non-null. Its fraction is scaled and truncated to a whole percent, for
     * example 0.456 becomes 45, and the log line is written even when the item is not the making
     * view.
     */
    @Subscribe
    public void onFileUploadUpdated(AppState.UploadStateEvent ue) {
        FileUploadStateRecorder recorder = ue.item;
        ListItemView item = (ListItemView) getItem(ue.code);

        if (item instanceof RecomMakeView) {
            ((RecomMakeView) item).setProgress((int) (recorder.progressPercent * 100));
        }

        Log.v("progress", String.format("%d%%", (int) (recorder.progressPercent * 100)));
    }

    /**
     * The event's text must parse as an int, or valueOf throws. For example "12" becomes a
     * progress of 12, shown only on a LoadingView.
     */
    @Subscribe
    public void onFileCompressUpdated(AppState.IdEvent id) {
        int progress = Integer.valueOf(id.item);
        ListItemView item = (ListItemView) getItem(id.code);

        if (item instanceof LoadingView) {
            ((LoadingView) item).showMessage(progress);
        }

        Log.v("progress", String.format("%d%%", progress));
    }

    /**
     * The compressed video's URL becomes the draft's cover as new video content, and the picking
     * screen is closed right away.
     */
    @Subscribe
    public void onFileCompressComplete(AppState.TextEvent te) {
        String videoUrl = te.item;

        RecommendationItemEntity entity = recomState.getRecommendation();
        ContentEntity videoContent = buildVideoContent(te.code, null, videoUrl);

        entity.cover = videoContent;

        getDisplay().finishActivity();
    }

    /**
     * A finished upload on the making view resets the draft and closes the screen; completions for
     * other items are ignored.
     */
    @Subscribe
    public void onFileUploadCompleted(AppState.UploadDoneEvent ue) {
        ListItemView item = (ListItemView) getItem(ue.code);

        if (item instanceof RecomMakeView) {
            cancelPublishAndClose();
        }
    }

    /**
     * Posts whatever the draft holds at this moment, built into a request, using the event code as
     * the position.
     */
    @Subscribe
    public void onSaveVideoThumbnailCallback(RecommendationState.RecomStop rs) {
        RecommendationItemEntity recom = recomState.getRecommendation();

        publishRecommendation(rs.code, PostRecomRequest.create(recom));
    }

    /**
     * The draft is reset before the activity is closed, so the next editor starts from an empty
     * draft.
     */
    private void cancelPublishAndClose() {
        recomState.resetDraft();
        getDisplay().finishActivity();
    }

    /**
     * The first matching instanceof wins, so an item implementing several view types gets only the
     * first fill in this order; pages that require login are left untouched while logged out.
     */
    protected void refreshItem(ListItemView item) {
        if (isLoggedIn() || !item.getPage().requiresLogin()) {
            if (item instanceof ListContentView) {
                fillListContent((ListContentView) item);
            } else if (item instanceof RecomDetailView) {
                fillRecomDetail((RecomDetailView)item);
            } else if (item instanceof LikesOnRecomView) {
                fillLikesOnRecom((LikesOnRecomView) item);
            } else if (item instanceof CategoriesView) {
                fillCategoriesView((CategoriesView) item);
            } else if (item instanceof RecomEditView) {
                fillRecomEdit((RecomEditView) item);
            } else if (item instanceof RecomMakeView) {
                fillRecomMake((RecomMakeView) item);
            } else if (item instanceof CommentsView) {
                fillCommentsView((CommentsView) item);
            } else if (item instanceof LoadingView) {
                fillLoading((LoadingView) item);
            } else if (item instanceof RecomItemView) {
                fillRecomItem((RecomItemView) item);
            }
        }
    }

    /**
     * Views are filled only from a cached recommendation; when none is cached, the view keeps what
     * it had.
     */
    private void fillRecomItem(RecomItemView view) {
        Recommendation recom = this.recomState.findRecommendation(view.getRecomId());

        if (recom != null) {
            view.setRecommendation(recom);
        }
    }

    /**
     * The recommendation is set only when cached, but the likes list is filled regardless, which
     * passes null to setItems when no likes are cached.
     */
    private void fillLikesOnRecom(LikesOnRecomView item) {
        Recommendation recom = this.recomState.findRecommendation(item.getRecomId());

        if (recom != null) {
            item.setRecommendation(recom);
        }

        fillLikes(item);
    }


    private void fillCommentsView(CommentsView commentsView) {
        fillComments(commentsView);
    }

    /**
     * Only the COMMENTS_ON_RECOM page reads a cache; any other page, or a missing holder or list,
     * clears the view with null.
     */
    private void fillComments(CommentsListView view) {
        ContentPage page = view.getPage();
        List<Comment> items = null;

        switch (page) {
            case COMMENTS_ON_RECOM:

                RecommendationState.RecomCacheHolder holder = this.recomState.getComments(view.getRecomId());

                if (holder != null) {
                    items = holder.items;
                }
                break;
        }

        if (items == null) {
            view.setItems(null);
        } else {
            view.setItems(toViewItems(items));
        }
    }

    /**
     * The view gets a fresh Recommendation built from the draft, so it never holds the draft
     * entity itself.
     */
    private void fillCategoriesView(CategoriesView item) {
        fillCategoryList(item);

        Recommendation recom = new Recommendation();
        recom.applyFull(this.recomState.getRecommendation());

        item.setRecommendation(recom);
    }

    /**
     * Only PICK_CATEGORIES reads the categories cache; any other page, or a missing holder or
     * list, gives the view null.
     */
    private void fillCategoryList(CategoriesListView view) {
        ContentPage page = view.getPage();
        List<Category> items = null;

        switch (page) {
            case PICK_CATEGORIES:
                RecommendationState.RecomItems holder = this.recomState.getCategories();

                if (holder != null) {
                    items = holder.items;
                }

                break;
        }

        if (items == null) {
            view.setItems(null);
        } else {
            view.setItems(toViewItems(items));
        }
    }


    /**
     * Picks the cache for the page, using the item's id for category and referrer lists. Only a
     * non-null list leads to either enabling operations or showing the login prompt.
     */
    private void fillRecomList(ListPresenterViewBase view) {
        ContentPage page = view.getPage();
        List<Recommendation> items = null;

        switch (page) {
            case INTERESTED_RECOM:
                RecommendationState.RecomCurrent holder = this.recomState.getInterested();

                if (holder != null) {
                    items = holder.items;
                }
                break;
            case BY_CATEGORY:
                RecommendationState.RecomCurrent holderB = this.recomState.getByCategory(view.getRecomId());

                if (holderB != null) {
                    items = holderB.items;
                }
                break;
            case BY_REFERRER:
                RecommendationState.RecomCurrent holderC = this.recomState.getByReferrer(view.getRecomId());

                if (holderC != null) {
                    items = holderC.items;
                }
                break;
            case SELECT_RECOM:
                RecommendationState.RecomCurrent holderD = this.recomState.getSelected();

                if (holderD != null) {
                    items = holderD.items;
                }
                break;
        }

        if (items == null) {
            view.setItems(null);
        } else {
            view.setItems(toViewItems(items));

            // ListOperation declares no constants, so setOperations is always called here with an
            // empty array.
            if (isLoggedIn()) {
                view.setOperations();
            } else {
                view.showLoginRequired();
            }
        }
    }

    /**
     * Appends whatever the likes cache holds for the item's id when the event arrives, or null
     * when nothing is cached.
     */
    private void appendLikes(LikesListView view) {
        ContentPage page = view.getPage();
        List<User> items = null;

        switch (page) {
            case LIKES_ON_RECOM:
                PersonState.PersonEntityHolder holder = this.recomState.getLikes(view.getRecomId());

                if (holder != null) {
                    items = holder.items;
                }
                break;
        }

        if (items == null) {
            view.appendItems(null);
        } else {
            view.appendItems(toViewItems(items));
        }
    }

    /**
     * Appends whatever the comments cache holds for the item's id, or null when nothing is cached
     * or the page is not the comments page.
     */
    private void appendComments(CommentsListView view) {
        ContentPage page = view.getPage();
        List<Comment> items = null;

        switch (page) {
            case COMMENTS_ON_RECOM:
                RecommendationState.RecomCacheHolder holder = this.recomState.getComments(view.getRecomId());

                if (holder != null) {
                    items = holder.items;
                }
                break;
        }

        if (items == null) {
            view.appendItems(null);
        } else {
            view.appendItems(toViewItems(items));
        }
    }

    /**
     * Uses the same page-to-cache mapping as fillRecomList but calls appendItems, and does not
     * touch operations or the login prompt.
     */
    private void appendRecomList(ListPresenterViewBase view) {
        ContentPage page = view.getPage();
        List<Recommendation> items = null;

        switch (page) {
            case INTERESTED_RECOM:
                RecommendationState.RecomCurrent holder = this.recomState.getInterested();

                if (holder != null) {
                    items = holder.items;
                }
                break;
            case BY_CATEGORY:
                RecommendationState.RecomCurrent holderB = this.recomState.getByCategory(view.getRecomId());

                if (holderB != null) {
                    items = holderB.items;
                }
                break;
            case BY_REFERRER:
                RecommendationState.RecomCurrent holderC = this.recomState.getByReferrer(view.getRecomId());

                if (holderC != null) {
                    items = holderC.items;
                }
                break;
            case SELECT_RECOM:
                RecommendationState.RecomCurrent holderD = this.recomState.getSelected();

                if (holderD != null) {
                    items = holderD.items;
                }
                break;
        }

        if (items == null) {
            view.appendItems(null);
        } else {
            view.appendItems(toViewItems(items));
        }
    }

    private void fillLoading(LoadingView item) {

    }

    /**
     * Shows the cached recommendation for the item's id; nothing is fetched from here.
     */
    private void fillRecomDetail(RecomDetailView item) {
        Recommendation recom = this.recomState.findRecommendation(item.getRecomId());

        if (recom != null) {
            item.setRecommendation(recom);
        }
    }

    /**
     * Edit views are filled from a copy of the draft, not from the cached recommendations that the
     * detail view reads.
     */
    private void fillRecomEdit(RecomEditView item) {
        RecommendationItemEntity item2 = this.recomState.getRecommendation();
        Recommendation recom = new Recommendation();

        recom.applyFull(item2);
        item.setRecommendation(recom);
    }

    /**
     * The recommendation comes from the cache by the item's id, while the menu depends only on the
     * item's mode.
     */
    private void fillRecomMake(RecomMakeView item) {
        Recommendation recom = this.recomState.findRecommendation(item.getRecomId());

        if (recom != null) {
            item.setRecommendation(recom);
        }

        MenuItem[] menu;

        menu = menuItemsFor(item.getMode());
        // No top item is passed, so the whole menu comes from the array.
        item.setMenu(menu, null);
    }

    /**
     * mode must be non-null. Edit mode gives CANCEL and PUBLISH, present mode gives BACK and
     * AUTHOR, and any other mode falls back to CANCEL and PUBLISH.
     */
    private MenuItem[] menuItemsFor(String mode) {
        return mode.equals("recom_detail_mode_edit") ? new MenuItem[]{MenuItem.CANCEL, MenuItem.PUBLISH}
                : mode.equals("recom_detail_mode_present") ? new MenuItem[]{MenuItem.BACK, MenuItem.AUTHOR}
                : new MenuItem[]{MenuItem.CANCEL, MenuItem.PUBLISH};
    }

    private void fillListContent(ListContentView item) {
        fillRecomList(item);
    }

    /**
     * Only LIKES_ON_RECOM reads the likes cache; any other page, or a missing holder or list,
     * clears the view with null.
     */
    private void fillLikes(LikesListView view) {
        ContentPage page = view.getPage();
        List<User> items = null;


        switch (page) {
            case LIKES_ON_RECOM:
                PersonState.PersonEntityHolder holder = this.recomState.getLikes(view.getRecomId());

                if (holder != null) {
                    items = holder.items;
                }
                break;
        }

        if (items == null) {
            view.setItems(null);
        } else {
            view.setItems(toViewItems(items));
        }
    }

    /**
     * Identifies what an attached item shows; every switch in this class keys off these values,
     * and findItem matches on them.
     */
    public enum ContentPage {
        SELECT_RECOM,
        INTERESTED_RECOM,
        RECOM_DETAIL,
        LIKES_ON_RECOM,
        COMMENTS_ON_RECOM,
        RECOM_MAKE_WORK,
        PICK_CATEGORIES,
        PICK_CONTENT,
        PICK_LOCATION,
        RECOM_TOP_MENU,
        BY_CATEGORY,
        BY_REFERRER,
        COMMENT_MENU;

        /**
         * Only INTERESTED_RECOM and RECOM_MAKE_WORK require login; every other page returns false.
         */
        public boolean requiresLogin() {
            boolean result = false;

            switch (this) {
                case INTERESTED_RECOM:
                case RECOM_MAKE_WORK:
                    result = true;
            }

            return result;
        }
    }

    /**
     * Refills the first attached item showing the given page, if there is one.
     */
    private void refreshPage(ContentPage page) {
        ListItemView item = findItem(page);

        if (item != null) {
            refreshItem(item);
        }
    }

    /**
     * Returns the first attached item with that page, in items() order, or null when none is
     * attached; later items with the same page are never reached.
     */
    private ListItemView findItem(ContentPage page) {
        for (ListItemView item : items()) {
            if (item.getPage() == page) {
                return item;
            }
        }

        return null;
    }

    /**
     * All five dependencies must be non-null, and each one is checked before it is stored.
     */
    public ListPresenterRegistry(
            @GeneralPurpose JobScheduler executor,
            Injector injector,
            MessageSink logger,
            Yujian yujian,
            RecommendationState recomState) {
        this.logger = Preconditions.checkNotNull(logger, "logger cannot be null");
        this.recomState = Preconditions.checkNotNull(recomState, "recomState cannot be null");
        this.injector = Preconditions.checkNotNull(injector, "injector cannot be null");
        this.executor = Preconditions.checkNotNull(executor, "executor cannot be null");
        this.yujian = Preconditions.checkNotNull(yujian, "yujian cannot be null");
    }


    // === DetailJob ==============================================================================

    private void openDetail(int position, String recomId) {
        // A recommendation missing from the cache is always fetched; a cached one is fetched again
        // only when it reports needing a refresh.
        Preconditions.checkNotNull(recomId, "id cannot be null");
        final Recommendation recom = this.recomState.findRecommendation(recomId);

        if (recom == null) {
            requestDetail(position, recomId);
        } else {
            refreshDetailIfNeeded(position, recom, false);
        }
    }

    /**
     * Passing forceRefresh true skips the needsRefresh check, but a recommendation without an id
     * is never fetched.
     */
    private void refreshDetailIfNeeded(int position, Recommendation recom, boolean forceRefresh) {
        Preconditions.checkNotNull(recom, "recom cannot be null");

        if ((forceRefresh || recom.needsRefresh()) && recom.getId() != null) {
            startDetailJob(position, recom.getId());
        }
    }

    private void requestDetail(int position, String id) {
        Preconditions.checkNotNull(id, "id cannot be null");
        startDetailJob(position, id);
    }

    private void startDetailJob(int position, String id) {
        Preconditions.checkNotNull(id, "id cannot be null");

        Recommendation recom = this.recomState.findRecommendation(id);

        if (recom != null) {
            // The cached copy is marked fetched when the job is queued rather than when it
            // returns.
            recom.markFetched();
        }

        execute(new RecommendationDetailJob(position, id));
    }

    // === SelectJob ==============================================================================

    private void loadSelectIfEmpty(int position) {
        // The first page is fetched only when there is no holder, no list or an empty list, so
        // returning to a loaded list does not refetch it.
        RecommendationState.RecomCurrent holder = this.recomState.getSelected();

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestSelect(position);
        }
    }

    private void requestSelect(int position) {
        startSelectJob(position, null);
    }

    /**
     * Continues from the holder's id; with no holder yet, nothing is requested. The interested,
     * category, referrer, likes and comments helpers below follow the same pattern.
     */
    private void refreshSelect(int position) {
        if (this.recomState != null && this.recomState.getSelected() != null) {
            String refresh = this.recomState.getSelected().id;
            startSelectJob(position, refresh);
        }
    }

    private void startSelectJob(int position, String id) {
        execute(new SelectRecommendationsJob(position, id, null));
    }

    // === InterestedJob ==========================================================================

    private void loadInterestedIfEmpty(int position) {
        // Same load-if-empty rule as the select list, applied to the interested-recommendations
        // cache.
        RecommendationState.RecomCurrent holder = this.recomState.getInterested();

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestInterested(position);
        }
    }

    private void requestInterested(int position) {
        startInterestedJob(position, null);
    }

    private void refreshInterested(int position) {
        if (this.recomState != null && this.recomState.getInterested() != null) {
            String refresh = this.recomState.getInterested().id;
            startInterestedJob(position, refresh);
        }
    }

    private void startInterestedJob(int position, String id) {
        execute(new InterestedRecommendationsJob(position, id, null));
    }

    // === ByCategoryJob ==========================================================================

    private void loadByCategoryIfEmpty(int position, String id) {
        // Category lists are cached per id, so each category page checks its own holder.
        RecommendationState.RecomCurrent holder = this.recomState.getByCategory(id);

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestByCategory(position, id);
        }
    }

    private void requestByCategory(int position, String id) {
       startByCategoryJob(position, id, null);
    }

    private void refreshByCategory(int position, String id) {
        if (this.recomState != null && this.recomState.getByCategory(id) != null) {
            String refresh = this.recomState.getByCategory(id).id;
            startByCategoryJob(position, id, refresh);
        }
    }

    private void startByCategoryJob(int position, String id, String refreshId) {
        execute(new RecommendationsByCategoryJob(position, id, refreshId, null));
    }

    // === ByReferrerJob ==========================================================================

    private void loadByReferrerIfEmpty(int position, String id) {
        // Referrer lists are also cached per id; an empty holder triggers a first-page fetch for
        // that id.
        RecommendationState.RecomCurrent holder = this.recomState.getByReferrer(id);

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestByReferrer(position, id);
        }
    }

    private void requestByReferrer(int position, String id) {
        startByReferrerJob(position, id, null);
    }

    private void refreshByReferrer(int position, String id) {
        if (this.recomState != null && this.recomState.getByReferrer(id) != null) {
            String refresh = this.recomState.getByReferrer(id).id;
            startByReferrerJob(position, id, refresh);
        }
    }

    private void startByReferrerJob(int position, String id, String reload) {
        execute(new RecommendationsByReferrerJob(position, id, reload, null));
    }

    // === LikesListJob ===========================================================================

    private void loadLikesIfEmpty(int position, String id) {
        // The likes cache is keyed by recommendation id; an empty holder triggers a first-page
        // likes fetch.
        PersonState.PersonEntityHolder holder = this.recomState.getLikes(id);

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestLikes(position, id);
        }
    }

    private void requestLikes(int position, String id) {
        startLikesJob(position, id, null);
    }

    private void refreshLikes(int position, String id) {
        if (this.recomState != null && this.recomState.getLikes(id) != null) {
            String refresh = this.recomState.getLikes(id).id;
            startLikesJob(position, id, refresh);
        }
    }

    private void startLikesJob(int position, String id, String refreshId) {
        execute(new LikesListJob(position, id, refreshId, null));
    }

    // === CommentsJob ============================================================================

    private void loadCommentsIfEmpty(int position, String id) {
        // The comments cache is keyed by recommendation id and follows the same empty check.
        RecommendationState.RecomCacheHolder holder = this.recomState.getComments(id);

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestComments(position, id);
        }
    }

    private void requestComments(int position, String id) {
        startCommentsJob(position, id, null);
    }

    private void refreshComments(int position, String id) {
        if (this.recomState != null && this.recomState.getComments(id) != null) {
            String refresh = this.recomState.getComments(id).id;
            startCommentsJob(position, id, refresh);
        }
    }

    /**
     * Restarts the comments list from its first page with a null cursor, the same request that
     * requestComments makes.
     */
    private void requestCommentsNext(int position, String id) {
        startCommentsJob(position, id, null);
    }

    private void startCommentsJob(int position, String id, String refreshId) {
        execute(new CommentsListJob(position, id, refreshId, 50));
    }

    // === PostCommentTask ========================================================================

    private void postComment(int position, String id, String recId, String commentId) {
        // The argument order matches PostCommentTask's constructor, not the callback names in
        // onReplyComment.
        execute(new PostCommentTask(position, id, recId, commentId));
    }

    private void removeComment(int position, String id) {
        execute(new RemoveCommentTask(position, id));
    }

    private void likeRecommendation(int position, String id, boolean like) {
        execute(new LikeRecommendationTask(position, id, like));
    }

    private void uploadCover(int position, String fileName, String contentId, String note) {
        execute(new SaveCoverTask(position, fileName, contentId, note));
    }

    // === CategoriesJob ==========================================================================

    private void loadCategoriesIfEmpty(int position) {
        RecommendationState.RecomItems holder = this.recomState.getCategories();

        if (holder == null || holder.items == null || holder.items.isEmpty()) {
            requestCategories(position);
        }
    }

    private void requestCategories(int position) {
        execute(new ListCategoriesJob(position));
    }

    /**
     * The task is stored in the shared state before it runs, so cancelPublish can find and
     * unsubscribe it while it is in flight.
     */
    private void publishRecommendation(int position, PostRecomRequest request) {
        PostRecommendationTask task = new PostRecommendationTask(position, request);
        this.recomState.setPostTask(task);
        execute(task);
    }

    /**
     * Stored the same way as the post task, so cancelling the loading dialog can reach it through
     * cancelCompress.
     */
    private void compressVideo(int position, Media media) {
        CompressVideoJob task = new CompressVideoJob(media, position);
        this.recomState.setCompressTask(task);
        execute(task);
    }

    /**
     * Cancels by unsubscribing the stored task's subscription; with no stored task, or no
     * subscription yet, cancelling does nothing.
     */
    private void cancelPublish() {
        PostRecommendationTask task = this.recomState.getPostTask();

        if (task != null && task.getSubscription() != null) {
            task.getSubscription().unsubscribe();
        }
    }

    /**
     * Same cancel rule for the compression task: a missing task or subscription makes this a
     * no-op.
     */
    private void cancelCompress() {
        CompressVideoJob task = this.recomState.getCompressTask();

        if (task != null && task.getSubscription() != null) {
            task.getSubscription().unsubscribe();
        }
    }

    /**
     * Every job in this class goes through here: it is injected first, then run under the shared
     * subscription set that unloadItem clears.
     */
    protected <R> void execute(StateJob<R> job) {
        injector.inject(job);
        executor.execute(job, this.recomState.getSubscriptions());
    }

    // === Support ================================================================================

    private boolean isLoggedIn() {
        // Logged in means a token whose user id, access token and refresh token are all non-null
        // and non-empty; a missing or empty value in any of them counts as logged out.
        AccessTokenEntity token = this.recomState.getAccessToken();

        if (token != null &&
                !(token.userId == null || token.userId.isEmpty()) &&
                !(token.accessToken == null || token.accessToken.isEmpty()) &&
                !(token.refreshToken == null || token.refreshToken.isEmpty())) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * items must be non-null, which is why every fill and append method checks for null first and
     * passes null to the view directly. Each T is itself a Holder, so the elements are copied as
     * they are into a new list.
     */
    private <T extends Holder<T>> List<Holder<T>> toViewItems(List<T> items) {
        Preconditions.checkNotNull(items, "items cannot be null");

        List<Holder<T>> result = new ArrayList<>(items.size());

        for (T item : items) {
            result.add(item);
        }

        return result;
    }

    /**
     * poiItem and its point must be non-null. The place id is left null, and the POI's id, title
     * and area name fill the store fields.
     */
    private PlaceEntity toPlace(PoiItem poiItem) {
        LatLonPoint point = poiItem.getLatLonPoint();

        PlaceEntity place = new PlaceEntity();
        place.id = null;
        place.storeId = poiItem.getPoiId();
        place.storeName = poiItem.getTitle();
        place.address = poiItem.getAdName();
        place.geoLoc = GeoLocEntity.create(point.getLatitude(), point.getLongitude());

        return place;
    }

    /**
     * Each call gives the content a new random UUID, so every compression produces a cover with a
     * different id.
     */
    private ContentEntity buildVideoContent(int position, String filePath, String url) {
        ContentEntity content = new ContentEntity();
        content.contentType = ContentTypeEnum.VIDEO.toString();
        content.id = UUID.randomUUID().toString();

        ContentBodyEntity body = new ContentBodyEntity();
        body.fileType = FileTypeEnum.VIDEO.toString();
        body.url = url;

        content.body = body;
        return content;
    }

    /**
     * The cover's URL is sent as the file name and its id as the content id, tagged as the cover
     * section; a missing cover or body queues nothing.
     */
    private void uploadCurrentCover(int position) {
        ContentEntity entity = recomState.getRecommendation().cover;

        if (entity != null) {
            ContentBodyEntity body = entity.body;

            if (body != null) {
                uploadCover(position, body.url, entity.id,
                        PartOfSectionEnum.COVER.toString());
            }
        }
    }

    /**
     * What every attached page offers the presenter: its page kind, the id it shows, an error
     * display and a loading flag.
     */
    public interface ListItemView extends PresenterItem<ListPresenter> {
        void showError(ApiError error);

        ContentPage getPage();

        // The recommendation, category or referrer id the page shows (Fragment.getId() is final).
        String getRecomId();

        void setLoading(boolean loading);
    }

    /**
     * setItems replaces the list and appendItems adds to it; the refreshing and loading-more
     * indicators are driven separately by the flags event.
     */
    public interface ListPresenterView<E> extends ListItemView {
        void setItems(List<Holder<E>> items);
        void setRefreshing(boolean refreshing);
        void appendItems(List<Holder<E>> items);
        void setLoadingMore(boolean loadingMore);
    }

    /**
     * Recommendation lists also get either the operations bar or a login prompt, chosen in
     * fillRecomList by login state.
     */
    public interface ListPresenterViewBase
            extends ListPresenterView<Recommendation> {

        void setOperations(ListOperation... operations);
        void showLoginRequired();
    }

    public interface ListContentView extends ListPresenterViewBase {
        // NOOP
    }

    /**
     * Filled from the cached recommendation by id, and checked last in refreshItem.
     */
    public interface RecomItemView extends ListItemView {
        void setRecommendation(Recommendation recommendation);
    }

    public interface InterestedRecomView extends ListContentView {
        // NOOP
    }

    public interface CategoryRecomView extends ListContentView {
        // NOOP
    }

    public interface ReferrerRecomView extends ListContentView {
        // NOOP
    }

    public interface SelectRecomContract extends ListContentView {
        // NOOP
    }

    /**
     * Base for detail and edit views: detail is filled from the cache, edit from a copy of the
     * draft.
     */
    public interface RecomBaseView extends ListItemView {
        void setRecommendation(Recommendation recommendation);
    }

    public interface RecomDetailView extends RecomBaseView {
        // NOOP
    }

    public interface RecomEditView extends RecomBaseView {
        // NOOP
    }

    public interface LikesListView extends ListPresenterView<User> {

    }

    /**
     * onLikeToggled is called when a like toggle for this item completes; this view never receives
     * the general loading flag.
     */
    public interface LikesOnRecomView extends LikesListView {
        void setRecommendation(Recommendation recom);

        void onLikeToggled();
    }

    public interface CommentsListView extends ListPresenterView<Comment> {

    }

    /**
     * The comment input operations are driven by the ListPresenter callbacks, several of which
     * target the attached comments page rather than the calling item.
     */
    public interface CommentsView extends CommentsListView {

        void showCommentHint(String userName);

        void replyTo(String receiverId, String receiverName);

        void setCommentInputVisible(boolean visible);

        void setCommentLoading(boolean commentLoading);
    }

    public interface CategoriesListView extends ListPresenterView<Category> {

    }

    /**
     * Gets both the category list and a copy of the draft, so it can show which categories are
     * already chosen.
     */
    public interface CategoriesView extends CategoriesListView {
        void setRecommendation(Recommendation recom);
    }

    /**
     * The making screen: its mode picks the menu, and it receives upload percent and a cancellable
     * progress dialog that stops the post task.
     */
    public interface RecomMakeView extends ListItemView {
        /**
         * Receives a whole percent, from 0 to 100 when the recorded fraction is between 0 and 1.
         */
        void setProgress(int percent);

        void setRecommendation(Recommendation recommendation);

        void showProgress(boolean show, DialogInterface.OnCancelListener listener);

        void setMenu(MenuItem[] items, MenuItem top);

        String getMode();
    }

    /**
     * Shown while a picked video is compressed; cancelling its progress dialog stops the
     * compression task.
     */
    public interface LoadingView extends ListItemView {
        // The compression percent (Activity.setProgress(int) is final).
        void showMessage(int percent);

        void showProgress(boolean show, DialogInterface.OnCancelListener listener);
    }

    public interface PlainItemView extends ListItemView {
        // NOOP
    }

    /**
     * Callbacks a page sends to the presenter; the implementation in createListPresenter acts only
     * for the pages each callback lists.
     */
    public interface ListPresenter {

        void onMenuItemClick(MenuItem menuItem);

        void loadMore();

        void refresh();

        void openRecommendation(Recommendation data, Bundle bundle);

        void navigateWithBundle(Bundle bundle);

        void stopDisplay();

        void onLocationPicked(LatLng latLng);

        void onContentPicked(Media media);

        void onLocationSelected(PoiItem poiItem);

        void onTitleChanged(String title);

        void onBriefingChanged(String briefing);

        void onRecmdIndexChanged(int recmdIndex);

        void onCategoryToggled(String id, boolean click);

        int getCategoryCount();

        void onReplyComment(String commentId, String authorId);

        void onSendComment(String receiverId, String receiverName, String content);

        void hideCommentInput();

        void showCommentInput();

        void onRemoveComment(String commentId);

        void setCommentLoading(boolean loading);

        void navigate(String path, Bundle extra);

        void onRemoveItem(String id);

        boolean hasItem(String id);

        void onLikeToggled(String id, boolean like);

    }

    /**
     * Declares no constants, so setOperations can only ever receive an empty list.
     */
    public enum ListOperation {
    }

    /**
     * AUTHOR is offered in present mode, but onMenuItem has no case for it.
     */
    public enum MenuItem {
        BACK,
        CANCEL,
        AUTHOR,
        PUBLISH
    }
}
