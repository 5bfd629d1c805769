/*
 * Declares the recommendation part of the app state: categories, the selected and interested
 * lists, lists stored under a category or referrer key, likes and comments stored under a string
 * key, two LruCaches and a draft entity. Each keyed setter pairs with the getter taking the same
 * key type. The nested holders wrap lists of Category, Recommendation and Comment, and the events
 * carry an int code plus a flag, a key or an item. RecomListEvent, LikesListEvent and
 * CommentsListEvent all expose a final append flag.
 */
package com.dorlarel.application.framework.state;

import android.support.v4.util.LruCache;

import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.Comment;
import com.dorlarel.application.framework.e.Recommendation;

import dorlarel.data.api.entities.entity.RecommendationItemEntity;

public interface RecommendationState extends AppState {

    /**
     * Stores the likes list of a recommendation under its id; getLikes reads it back.
     */
    void setLikes(PersonState.PersonEntityHolder item,
                       String key);

    void setCategories(RecomItems categoryWrapper);

    /**
     * Pairs with getComments, which takes a single string key.
     */
    void setComments(RecomCacheHolder cache,
                      String cacheKey);

    void setSelected(RecomCurrent entityList);

    void setByCategory(RecomCurrent entityList,
                       String key);

    Recommendation findRecommendation(String key);

    void setInterested(RecomCurrent entityList);

    void setByReferrer(RecomCurrent entityList,
                         String key);

    RecomCurrent getByCategory(String key);

    RecomCurrent getByReferrer(String key);

    PersonState.PersonEntityHolder getLikes(String key);

    RecomCacheHolder getComments(String s);

    void removeItem(String s);

    boolean hasItem(String s);

    /**
     * Returns the LruCache object itself, so callers can put, get and evict entries directly; an
     * android.support.v4 LruCache drops its least recently used entries once its size limit is
     * reached.
     */
    LruCache<String, Recommendation> getRecommendationCache();

    /**
     * Same as the recommendation cache, keyed by string and holding Comment values.
     */
    LruCache<String, Comment> getCommentCache();

    RecomCurrent getSelected();

    RecomCurrent getInterested();

    RecomItems getCategories();

    /**
     * Returns the data-layer RecommendationItemEntity, not the app's Recommendation model used by
     * the other getters.
     */
    RecommendationItemEntity getRecommendation();

    void resetDraft();


    class RecomCacheHolder extends ListWrapper<Comment> {
    }

    class RecomReset extends CodeEvent {

        public RecomReset(int code) {
            super(code);
        }
    }

    class RecomKey extends ItemEvent<String> {

        public RecomKey(int code, String key) {
            super(code, key);
        }
    }

    class RecomItemHolder extends ItemEvent<Recommendation> {

        public RecomItemHolder(int code, Recommendation item) {
            super(code, item);
        }
    }

    class RecomStop extends CodeEvent {
        public RecomStop(int code) {
            super(code);
        }
    }

    /**
     * Always passes false as the flag, so only the code varies between instances.
     */
    class RecomIdle extends FlagEvent {
        public RecomIdle(int code) {
            super(code, false);
        }
    }

    /**
     * RecomFlag, RecomToggle and RecomSwitch are built the same way from a code and a flag; only
     * their class types tell them apart.
     */
    class RecomFlag extends FlagEvent {

        public RecomFlag(int code, boolean on) {
            super(code, on);
        }
    }

    class RecomToggle extends FlagEvent {

        public RecomToggle(int code, boolean on) {
            super(code, on);
        }
    }

    class RecomSwitch extends FlagEvent {

        public RecomSwitch(int code, boolean on) {
            super(code, on);
        }
    }

    /**
     * Holds Category entries; setCategories and getCategories use this type.
     */
    class RecomItems extends ListWrapper<Category> {
    }

    class RecomCurrent extends ListWrapper<Recommendation> {
    }

    /**
     * A page of a recommendation list is stored; append is false when the list was replaced.
     */
    class RecomListEvent extends CodeEvent {
        public final boolean append;

        public RecomListEvent(int code, boolean append) {
            super(code);
            this.append = append;
        }
    }

    /**
     * Built like RecomListEvent, but its type marks a likes list; append is final, so it cannot
     * change once the event exists.
     */
    class LikesListEvent extends CodeEvent {
        public final boolean append;

        public LikesListEvent(int code, boolean append) {
            super(code);
            this.append = append;
        }
    }

    /**
     * Same shape again, for comment lists.
     */
    class CommentsListEvent extends CodeEvent {
        public final boolean append;

        public CommentsListEvent(int code, boolean append) {
            super(code);
            this.append = append;
        }
    }

}
