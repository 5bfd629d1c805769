/*
 * Interface for app-wide session state, plus the event payload classes passed around the app. Its
 * methods cover the access token, the current post and compress tasks, EventBus registration,
 * RxJava subscription tracking and a per-person cache, and AppStateImpl implements it alongside
 * three other state interfaces. The nested classes carry an int code and, depending on the class,
 * flags, an ApiError, a typed item or a list, so receivers can pick events by class.
 */
package com.dorlarel.application.framework.state;

import android.support.v4.util.LruCache;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.task.CompressVideoJob;
import com.dorlarel.application.framework.task.PostRecommendationTask;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.usecase.CallbackUseCase;
import com.dorlarel.application.framework.util.Preconditions;

import java.util.List;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.FileUploadStateRecorder;

import rx.subscriptions.CompositeSubscription;

public interface AppState {

    AccessTokenEntity getAccessToken();

    void setPostTask(PostRecommendationTask task);

    void setCompressTask(CompressVideoJob task);

    /**
     * In AppStateImpl, unitClassName true cancels any earlier subscription from a use case of the
     * same runtime class before executing this one; false just executes the use case and tracks
     * its subscription in the shared composite.
     */
    void subscribe(CallbackUseCase useCase, boolean unitClassName);

    void register(Object receiver);

    CompressVideoJob getCompressTask();

    void unregister(Object receiver);

    PostRecommendationTask getPostTask();

    /**
     * AppStateImpl never returns null here: a composite that is missing or already unsubscribed is
     * replaced by a new one.
     */
    CompositeSubscription getSubscriptions();

    void unsubscribeAll();

    /**
     * Affects only subscriptions made with unitClassName true; unsubscribeAll handles the
     * composite.
     */
    void unsubscribeAllByClass();

    User getPersonEntity(String personId);

    /**
     * The returned cache is the same one getPersonEntity reads, so entries put into it become
     * visible there.
     */
    LruCache<String, User> getPersonCache();

    class CodeEvent {
        public final int code;

        public CodeEvent(int code) {
            this.code = code;
        }
    }

    /**
     * Equality and hash use only items. Two wrappers with the same items but different ids are
     * equal, and different subclasses never are.
     */
    abstract class ListWrapper<T> {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass())
                return false;
            ListWrapper<?> that = (ListWrapper<?>) o;
            return Preconditions.equal(items, that.items);
        }

        @Override
        public int hashCode() {
            // A null items list hashes to 0; as in equals, id plays no part.
            return items != null ? items.hashCode() : 0;
        }

        public List<T> items;
        public String id;
    }

    /**
     * It adds no fields, so only the type tells RetryEvent and UploadDoneEvent apart from a plain
     * CodeEvent, for example when EventBus matches subscribers.
     */
    class RetryEvent extends CodeEvent {
        public RetryEvent(int code) {
            super(code);
        }
    }

    class UploadDoneEvent extends CodeEvent {
        public UploadDoneEvent(int code) {
            super(code);
        }
    }

    class OptionsEvent {
        public final int code;
        public final boolean flag;
        public final boolean extraFlag;

        /**
         * The two-argument form sets extraFlag to false.
         */
        public OptionsEvent(int code, boolean flag) {
            this(code, flag, false);
        }

        public OptionsEvent(int code, boolean flag, boolean extraFlag) {
            this.code = code;
            this.flag = flag;
            this.extraFlag = extraFlag;
        }
    }

    class FlagEvent extends CodeEvent {
        public final boolean flag;

        public FlagEvent(int code, boolean flag) {
            super(code);
            this.flag = flag;
        }
    }

    /**
     * Holds the same code and flag as FlagEvent but does not extend CodeEvent, so code that
     * matches on the CodeEvent type will not treat it as one.
     */
    class DualFlagEvent {
        public final int code;
        public final boolean flag;

        public DualFlagEvent(int code, boolean flag) {
            this.code = code;
            this.flag = flag;
        }
    }

    class FlagsEvent {
        public final int code;
        public final boolean flagA;
        public final boolean flagB;

        public FlagsEvent(int code, boolean flagA, boolean flagB) {
            this.code = code;
            this.flagA = flagA;
            this.flagB = flagB;
        }
    }

    class PairEvent {
        public final int code;
        public final ApiError info;

        /**
         * info is stored as given and may be null; only ItemEvent and its subclasses check their
         * payload for null.
         */
        public PairEvent(int code, ApiError info) {
            this.code = code;
            this.info = info;
        }
    }

    /**
     * Subclasses only fix T; IdEvent and TextEvent both carry a String and differ only by class,
     * so receivers tell them apart by type alone.
     */
    class ItemEvent<T> extends CodeEvent {
        public final T item;

        public ItemEvent(int code, T item) {
            super(code);
            this.item = Preconditions.checkNotNull(item, "item cannot be null");
        }
    }

    class UploadStateEvent extends ItemEvent<FileUploadStateRecorder> {
        public UploadStateEvent(int code, FileUploadStateRecorder item) {
            super(code, item);
        }
    }

    /**
     * query is fixed and checked at construction, while result is public, mutable and null until
     * someone assigns it.
     */
    class QueryHolder<R extends ListWrapper> {
        public final String query;
        public R result;

        public QueryHolder(String query) {
            this.query = Preconditions.checkNotNull(query, "query cannot be null");
        }
    }

    class EntityEvent extends ItemEvent<AccessTokenEntity> {
        public EntityEvent(int code, AccessTokenEntity item) {
            super(code, item);
        }
    }

    class IdEvent extends ItemEvent<String> {
        public IdEvent(int code, String item) {
            super(code, item);
        }
    }

    class TextEvent extends ItemEvent<String> {
        public TextEvent(int code, String item) {
            super(code, item);
        }
    }
}
