/*
 * Single in-memory store for session data that implements four state interfaces, so one instance
 * can back all of them, and a value written through one view is read through the others. It
 * forwards EventBus registration, runs use cases and keeps their RxJava subscriptions in a lazily
 * created composite plus an optional per-class map. It also holds a draft recommendation, a
 * grow-only set of dismissed ids and seven string-keyed LRU caches. Most other members are plain
 * fields with getters and setters.
 */
package com.dorlarel.application.framework.state;

import android.support.v4.util.LruCache;

import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.framework.usecase.CallbackUseCase;
import com.dorlarel.application.framework.util.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.RecommendationItemEntity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AppStateImpl implements AppState, PersonState, RecommendationState, UserState {
    private final EventBus eventBus;
    private AccessTokenEntity accessToken;
    /**
     * This starts null, so getLastCaptchaStartTime returns null before any set.
     */
    private Long lastCaptchaStartTime;
    private NavigationController.NavItem navItem;
    /**
     * Created lazily by addSubscription or getSubscriptions and set to null by unsubscribeAll; a
     * composite that was already unsubscribed is replaced, because RxJava's CompositeSubscription
     * unsubscribes anything added to it afterward at once.
     */
    private CompositeSubscription subscriptions;
    /**
     * Maps a use case's runtime class to the latest subscription started with unitClassName true;
     * it is created on the first subscribe and dropped by unsubscribeAllByClass.
     */
    private Map<Class<? extends CallbackUseCase>, Subscription> subscriptionsByClass;
    private CompressVideoJob compressTask;
    private PostRecommendationTask postTask;
    private String mobileNumber;
    private PersonEntityHolder dailyRank;
    private PersonKeyHolder personKey;
    private RecomCurrent selected;
    private RecomCurrent interested;
    private RecomItems categories;
    private RecommendationItemEntity recommendationItem;
    /**
     * Holds the ids passed to removeItem; nothing ever removes from this set, so it only grows for
     * the life of the object.
     */
    private Set<String> dismissedIds;
    private String avatarPath;
    private String coverPath;
    private LruCache<String, Recommendation> recommendationCache;
    private LruCache<String, User> personCache;
    private LruCache<String, Comment> commentCache;
    private LruCache<String, RecomCurrent> byCategoryCache;
    private LruCache<String, RecomCurrent> byReferrerCache;
    private LruCache<String, PersonEntityHolder> likeListCache;
    private LruCache<String, RecomCacheHolder> commentListCache;

    public AppStateImpl(EventBus eventBus) {
        this.eventBus = Preconditions.checkNotNull(eventBus, "eventBus cannot null");

        dismissedIds = new HashSet<>();
        // Android's LruCache counts one unit per entry unless sizeOf is overridden, so 200 means
        // 200 entries; likeListCache keeps just 10, so an eleventh distinct key evicts the least
        // recently used one.
        recommendationCache = new LruCache<>(200);
        personCache = new LruCache<>(200);
        commentCache = new LruCache<>(200);
        byCategoryCache = new LruCache<>(200);
        byReferrerCache = new LruCache<>(200);
        likeListCache = new LruCache<>(10);
        commentListCache = new LruCache<>(200);
    }

    @Override
    public AccessTokenEntity getAccessToken() {
        return accessToken;
    }

    @Override
    public CompressVideoJob getCompressTask() {
        return compressTask;
    }

    @Override
    public PostRecommendationTask getPostTask() {
        return postTask;
    }

    @Override
    public void setCompressTask(CompressVideoJob task) {
        this.compressTask = task;
    }

    @Override
    public void setPostTask(PostRecommendationTask task) {
        this.postTask = task;
    }

    public void setAccessToken(AccessTokenEntity accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public void setPendingRequest(NavigationController.NavItem navItem) {
        this.navItem = navItem;
    }

    public NavigationController.NavItem getPendingRequest() {
        return navItem;
    }

    /**
     * Example: after unsubscribeAll sets subscriptions to null, the next add builds a new
     * composite, so the subscription is tracked instead of being cancelled on the spot.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    @Override
    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }

        return subscriptions;
    }

    /**
     * Trace with unitClassName true: the first call for class A executes and stores the
     * subscription under A; a second call unsubscribes that one, executes again and overwrites the
     * entry. Either way the new subscription also joins the composite, so unsubscribeAll cancels
     * it too.
     */
    @Override
    public void subscribe(CallbackUseCase useCase, boolean unitClassName) {
        // Keyed by runtime class, so two instances of one class share a slot while a subclass gets
        // its own.
        Class<? extends CallbackUseCase> aClass = useCase.getClass();
        if (subscriptionsByClass == null) {
            subscriptionsByClass = new HashMap<>();
        }
        Subscription subscription;
        if (unitClassName) {
            // only one running subscription per use case class: cancel the previous one
            if (subscriptionsByClass.containsKey(aClass)) {
                // The old subscription is cancelled before the use case runs again, but it stays
                // in the composite until unsubscribeAll.
                subscriptionsByClass.get(aClass).unsubscribe();
            }

            subscription = createSubscription(useCase);
            subscriptionsByClass.put(aClass, subscription);
        } else {
            // Not recorded in the map, so unsubscribeAllByClass leaves it running; only
            // unsubscribeAll stops it.
            subscription = createSubscription(useCase);
        }

        addSubscription(subscription);
    }

    /**
     * The Subscription returned by execute is the only handle kept for cancelling this use case
     * later.
     */
    private Subscription createSubscription(CallbackUseCase useCase) {
        return useCase.execute();
    }

    /**
     * Does not clear subscriptionsByClass, so its entries still point at the subscriptions just
     * cancelled; nothing happens if the composite is null or already unsubscribed.
     */
    @Override
    public void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public void unsubscribeAllByClass() {
        // Cancelled subscriptions stay inside the composite until unsubscribeAll; the map itself
        // is discarded, and the next subscribe builds a new one.
        if (subscriptionsByClass != null) {
            for (Subscription subscription : subscriptionsByClass.values()) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
            }

            subscriptionsByClass.clear();
            subscriptionsByClass = null;
        }
    }

    @Override
    public void setLastCaptchaStartTime(Long startTime) {
        this.lastCaptchaStartTime = startTime;
    }

    @Override
    public Long getLastCaptchaStartTime() {
        return lastCaptchaStartTime;
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public LruCache<String, Recommendation> getRecommendationCache() {
        return recommendationCache;
    }

    @Override
    public LruCache<String, Comment> getCommentCache() {
        return commentCache;
    }

    /**
     * Returns null both for a null key and for a key that is absent or was evicted.
     */
    @Override
    public Recommendation findRecommendation(String key) {
        return key == null ? null : recommendationCache.get(key);
    }

    @Override
    public RecomCurrent getSelected() {
        return selected;
    }

    @Override
    public RecomCurrent getInterested() {
        return interested;
    }

    @Override
    public void setSelected(RecomCurrent selected) {
        this.selected = selected;
    }

    @Override
    public void setInterested(RecomCurrent interested) {
        this.interested = interested;
    }

    @Override
    public RecomCurrent getByCategory(String query) {
        // Unlike findRecommendation, a null query reaches LruCache here and throws.
        return byCategoryCache.get(query);
    }

    /**
     * Android's LruCache.put rejects a null key or value with NullPointerException, so passing
     * null does not clear an entry; the same holds for setByReferrer, setLikes and setComments.
     */
    @Override
    public void setByCategory(RecomCurrent list, String query) {
        byCategoryCache.put(query, list);
    }

    @Override
    public RecomCurrent getByReferrer(String query) {
        return byReferrerCache.get(query);
    }

    @Override
    public void setByReferrer(RecomCurrent list, String query) {
        byReferrerCache.put(query, list);
    }

    /**
     * This cache holds at most 10 like lists, so older query keys fall out much sooner than in the
     * 200-entry caches.
     */
    @Override
    public PersonEntityHolder getLikes(String key) {
        return likeListCache.get(key);
    }

    @Override
    public RecomCacheHolder getComments(String key) {
        return commentListCache.get(key);
    }

    @Override
    public RecomItems getCategories() {
        return categories;
    }

    @Override
    public void setCategories(RecomItems categories) {
        this.categories = categories;
    }

    @Override
    public RecommendationItemEntity getRecommendation() {
        // The entity is created lazily, so callers always get a non-null one. After resetDraft,
        // the next call returns a fresh empty entity.
        if (recommendationItem == null) {
            recommendationItem = new RecommendationItemEntity();
        }

        return recommendationItem;
    }

    /**
     * Only the draft is dropped; tasks, caches and the other fields are left as they are.
     */
    @Override
    public void resetDraft() {
        recommendationItem = null;
    }

    @Override
    public void setLikes(PersonEntityHolder holder, String query) {
        likeListCache.put(query, holder);
    }

    @Override
    public void setComments(RecomCacheHolder holder, String query) {
        commentListCache.put(query, holder);
    }

    @Override
    public void setDailyRank(PersonEntityHolder dailyRank) {
        this.dailyRank = dailyRank;
    }

    @Override
    public void setPersonKey(PersonKeyHolder personKey) {
        this.personKey = personKey;
    }

    /**
     * Records the id as dismissed instead of deleting anything; a duplicate id collapses in the
     * HashSet, and hasItem then answers true for that id.
     */
    @Override
    public void removeItem(String id) {
        dismissedIds.add(id);
    }

    @Override
    public boolean hasItem(String id) {
        return dismissedIds.contains(id);
    }

    @Override
    public LruCache<String, User> getPersonCache() {
        return personCache;
    }

    /**
     * Goes straight to LruCache.get, so a null personId throws NullPointerException and an unknown
     * id returns null.
     */
    @Override
    public User getPersonEntity(String personId) {
        return personCache.get(personId);
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }

    @Override
    public void setAvatarPath(String path) {
        this.avatarPath = path;
    }

    @Override
    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public void setCoverPath(String path) {
        this.coverPath = path;
    }

    @Override
    public PersonKeyHolder getPersonKey() {
        return personKey;
    }

    @Override
    public PersonEntityHolder getDailyRank() {
        return dailyRank;
    }

}
