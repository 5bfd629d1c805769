/*
 * Loads an image from the network with Glide for a User's avatar or cover photo, or for a
 * Category's cover or icon, and shows it in this view. Each public load method first checks one
 * URL field on the entity: if it is non-empty, it installs a handler that wraps the entity and an
 * optional listener, and otherwise it clears the view. The handler asks the injected urlResolver
 * for the URL to fetch, and startLoad sends that request into glideTarget, which keeps the request
 * in a view tag. The target's callbacks mark the current handler as started or finished, show the
 * image through the avatar-aware setImageDrawableImpl, and tell the listener. Attaching the view
 * to a window restarts the load for the kept handler, and detaching cancels it.
 */
package com.dorlarel.application.presentation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Category;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.util.EntityTextAccessors;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.presentation.base.BaseApplication;
import com.dorlarel.application.presentation.drawable.CircleDrawable;

public class DorlarelImageView extends ImageView {

    // 멤버 변수 목록
    EntityTextAccessors urlResolver;
    /**
     * When true, bitmaps are wrapped in a CircleDrawable by setImageBitmapImpl, so it must be set
     * before a load delivers its image.
     */
    private boolean avatarMode = false;
    /**
     * The load currently owned by this view, or null after clearImage; the target callbacks read
     * it and check it for null each time.
     */
    private GlideHandler glideHandler;

    /* 생성자 */
    public DorlarelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // urlResolver is only filled by this injection, so a load needs it to have run; in the
        // layout editor it is skipped.
        if (!isInEditMode()) {
            BaseApplication.fromContext(context).inject(this);
        }
    }

    /* 프로퍼티 접근 및 설정 */
    public void setAvatarMode(boolean avatarMode) {
        this.avatarMode = avatarMode;
    }

    /* 메소드 */

    public void loadAvatar(User user) {
        loadAvatar(user, null);
    }

    /**
     * The emptiness test reads user.getAvatarUrl(), but the URL that is fetched comes from
     * urlResolver.getPersonAvatarUrl; user must be non-null and callback may be null.
     */
    public void loadAvatar(User user, ImageLoadListener callback) {
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            setGlideHandler(new AvatarHandler(user, callback));
        } else {
            clearImage();
        }
    }

    public void loadCover(User user) {
        loadCover(user, null);
    }

    /**
     * Tests getCoverPhotoUrl, then fetches the URL that urlResolver.getPersonCoverPhotoUrl
     * returns.
     */
    public void loadCover(User user, ImageLoadListener callback) {
        if (!TextUtils.isEmpty(user.getCoverPhotoUrl())) {
            setGlideHandler(new CoverPhotoHandler(user, callback));
        } else {
            clearImage();
        }
    }

    public void loadThumbnail(Category category) {
        loadThumbnail(category, null);
    }

    /**
     * Tests the category's cover URL and fetches through getCategoryCoverUrl.
     */
    public void loadThumbnail(Category category, ImageLoadListener callback) {
        if (!TextUtils.isEmpty(category.getCoverUrl())) {
            setGlideHandler(new CategoryCoverHandler(category, callback));
        } else {
            clearImage();
        }
    }

    public void loadBanner(Category category) {
        loadBanner(category, null);
    }

    /**
     * A banner is tested and loaded from the category's icon URL (getCategoryIconUrl), not from
     * its cover.
     */
    public void loadBanner(Category category, ImageLoadListener callback) {
        if (!TextUtils.isEmpty(category.getIconUrl())) {
            setGlideHandler(new CategoryIconHandler(category, callback));
        } else {
            clearImage();
        }
    }

    /* 이벤트 처리 */

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        // A request cleared in onDetachedFromWindow is started again for the same handler; its
        // started and finished flags are not reset.
        if (glideHandler != null) {
            startLoad();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The in-flight request is cleared before super runs.
        cancelRequest();
        super.onDetachedFromWindow();
    }

    private void cancelRequest() {
        // The request is read back from the view tag that setRequest wrote; it is null before any
        // load.
        com.bumptech.glide.request.Request glideRequest = glideTarget.getRequest();
        if (glideRequest != null) {
            glideRequest.clear();
        }
    }

    /**
     * Always true, so setGlideHandler starts every non-null handler at once.
     */
    private boolean canLoad() {
        return true;
    }

    private void startLoad() {
        Preconditions.checkNotNull(glideHandler, "mGlideHandler cannot be null");
        // A null URL from the resolver skips the request and leaves the current image as it is.
        String url = glideHandler.loadUrl(urlResolver, this);
        if (url != null) {
            // No crossfade; the request then goes into glideTarget, and the memory cache is
            // skipped only when the handler's isCacheable is false.
            com.bumptech.glide.DrawableRequestBuilder<String> builder = Glide.with(getContext()).load(url).dontAnimate();
            // A placeholder of 0 means none is set.
            if (glideHandler.getPlaceholder() != 0) {
                builder = builder.placeholder(glideHandler.getPlaceholder());
            }
            ((glideHandler.isCacheable()) ?
                    builder.dontAnimate() : builder.skipMemoryCache(true)).into(glideTarget);
        }
    }

    private void clearImage() {
        // Nulling the handler first cancels any in-flight request, so a late result cannot
        // overwrite the blank image.
        setGlideHandler(null);
        setImageDrawable(null);
    }

    private void setGlideHandler(GlideHandler handler) {
        // Only a request that has started and not finished is cancelled.
        if (glideHandler != null
                && glideHandler.isStarted()
                && !glideHandler.isFinished()) {
            cancelRequest();
        }

        // Handlers are equal when they are the same class with equal models; for example, calling
        // loadAvatar(u) twice disables the new handler, so its onLoadStarted and onLoadCleared
        // keep the image on screen instead of swapping in placeholder or error drawables.
        if (handler != null && Preconditions.equal(handler, glideHandler)) {
            handler.setEnabled(false);
        }

        glideHandler = handler;
        if (handler != null && canLoad()) {
            startLoad();
        }
    }

    protected void setImageBitmapImpl(Bitmap bitmap) {
        // In avatar mode every bitmap is drawn as a circle.
        if (avatarMode) {
            setImageDrawable(new CircleDrawable(bitmap));
        } else {
            setImageBitmap(bitmap);
        }
    }

    /**
     * In avatar mode only bitmaps that can be extracted are rounded. For a SquaringDrawable, only a current
     * GlideBitmapDrawable is used; any other leaves the image unchanged. Other drawables are shown
     * unrounded.
     */
    protected void setImageDrawableImpl(Drawable drawable) {
        // A null drawable matches no instanceof test and falls through to setImageDrawable(null),
        // which clears the view in either mode.
        if (avatarMode) {
            if (drawable instanceof BitmapDrawable) {
                setImageBitmapImpl(((BitmapDrawable) drawable).getBitmap());
            } else if (drawable instanceof GlideBitmapDrawable) {
                setImageBitmapImpl(((GlideBitmapDrawable) drawable).getBitmap());
            } else if (drawable instanceof SquaringDrawable) {
                // The inner drawable decides; if it is not a GlideBitmapDrawable, nothing is set.
                drawable = drawable.getCurrent();
                if (drawable instanceof GlideBitmapDrawable) {
                    setImageBitmapImpl(((GlideBitmapDrawable) drawable).getBitmap());
                }
            } else {
                // TODO: support arbitrary drawable?
                setImageDrawable(drawable);
            }
        } else {
            setImageDrawable(drawable);
        }
    }

    protected void setImageResourceImpl(int resId) {
        if (avatarMode) {
            // In avatar mode resId must resolve to a BitmapDrawable, or the cast throws.
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resId);
            if (drawable != null) {
                setImageBitmapImpl(drawable.getBitmap());
            }
        } else {
            setImageResource(resId);
        }
    }

    /* 내부 클래스 */
    private final com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> glideTarget =
            new com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(this) {
                @Override
                protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                    // The image is set before the listener runs. The listener gets a bitmap only
                    // for GlideBitmapDrawable, or SquaringDrawable over one; otherwise it is not called, but
                    // the load is still marked finished.
                    setImageDrawableImpl(resource);
                    if (glideHandler != null) {
                        if (glideHandler.listener != null) {
                            if (resource instanceof GlideBitmapDrawable) {
                                glideHandler.listener.onResourceReady(DorlarelImageView.this,
                                        ((GlideBitmapDrawable) resource).getBitmap());
                            } else if (resource instanceof SquaringDrawable) {
                                Drawable drawable = resource.getCurrent();
                                if (drawable instanceof GlideBitmapDrawable) {
                                    glideHandler.listener.onResourceReady(DorlarelImageView.this,
                                            ((GlideBitmapDrawable) drawable).getBitmap());
                                }
                            }
                        }
                        // The load is marked finished even when no listener exists, so
                        // setGlideHandler will not cancel it later.
                        glideHandler.markFinished();
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    if (glideHandler != null) {
                        // Marking the load started makes a later setGlideHandler cancel it while
                        // it is unfinished.
                        glideHandler.markStarted();
                    }
                    // A disabled handler (a reload of the same model) keeps the current image
                    // instead of the placeholder.
                    if (glideHandler == null || glideHandler.isEnabled()) {
                        setImageDrawableImpl(placeholder);
                    }
                }

                @Override
                public void onLoadCleared(Drawable errorDrawable) {
                    // As in onLoadStarted, a disabled handler keeps the current image.
                    if (glideHandler == null || glideHandler.isEnabled()) {
                        setImageDrawableImpl(errorDrawable);
                    }
                    if (glideHandler != null) {
                        glideHandler.markFinished();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Failure leaves the shown image untouched and ignores errorDrawable; only the
                    // listener hears of it.
                    if (glideHandler != null) {
                        if (glideHandler.listener != null) {
                            glideHandler.listener.onLoadFailed(DorlarelImageView.this);
                        }
                        glideHandler.markFinished();
                    }
                }

                @Override
                public void setRequest(com.bumptech.glide.request.Request request) {
                    // The request is stored under the R.id.tag_glide_id key, which getRequest and
                    // cancelRequest read back.
                    DorlarelImageView.this.setTag(R.id.tag_glide_id, request);
                }

                @Override
                public com.bumptech.glide.request.Request getRequest() {
                    return (com.bumptech.glide.request.Request) DorlarelImageView.this.getTag(R.id.tag_glide_id);
                }
            };

    /**
     * State for one load: the model, an optional listener, the enabled flag and the
     * started/finished flags; subclasses only choose the resolver method. Equality uses the
     * concrete class plus the model, so an avatar handler and a cover handler for the same user
     * are not equal.
     */
    private abstract static class GlideHandler<T> {
        private final T model;
        private final ImageLoadListener listener;
        private boolean enabled = true;

        private boolean loadStarted;
        private boolean loadFinished;

        GlideHandler(T obj, ImageLoadListener callback) {
            // The model must be non-null; equals and hashCode depend on it.
            model = Preconditions.checkNotNull(obj, "object cannot be null");
            listener = callback;
        }

        /**
         * Final, so every load passes through the subclass's resolveUrl with this handler's own
         * model.
         */
        public final String loadUrl(EntityTextAccessors urlResolver, ImageView imageView) {
            return resolveUrl(model, urlResolver, imageView);
        }

        protected abstract String resolveUrl(T obj, EntityTextAccessors urlResolver, ImageView imageView);

        void markStarted() {
            loadStarted = true;
        }

        void markFinished() {
            loadFinished = true;
        }

        boolean isStarted() {
            return loadStarted;
        }

        boolean isFinished() {
            return loadFinished;
        }

        /**
         * 0 means no placeholder; subclasses override this to supply a drawable resource id.
         */
        int getPlaceholder() {
            return 0;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            GlideHandler thatHandler = (GlideHandler) obj;
            // Class match plus model equality, as Preconditions.equal decides.
            return Preconditions.equal(model, thatHandler.model);
        }

        /**
         * When false, startLoad makes the request skip Glide's memory cache.
         */
        public boolean isCacheable() {
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals, which compares only the model.
            return (model != null ? model.hashCode() : 0);
        }

    }

    /**
     * Builds its URL through urlResolver.getPersonAvatarUrl for the user.
     */
    private class AvatarHandler extends GlideHandler<User> {
        AvatarHandler(User user, ImageLoadListener callback) {
            super(user, callback);
        }

        @Override
        protected String resolveUrl(User user, EntityTextAccessors urlResolver, ImageView imageView) {
            return urlResolver.getPersonAvatarUrl(user);
        }

        @Override
        int getPlaceholder() {
            return 0;
        }
    }

    /**
     * Builds its URL through urlResolver.getPersonCoverPhotoUrl.
     */
    private class CoverPhotoHandler extends GlideHandler<User> {
        CoverPhotoHandler(User user, ImageLoadListener callback) {
            super(user, callback);
        }

        @Override
        protected String resolveUrl(User user, EntityTextAccessors urlResolver, ImageView imageView) {
            return urlResolver.getPersonCoverPhotoUrl(user);
        }

        @Override
        int getPlaceholder() {
            return 0;
        }
    }

    /**
     * Builds its URL through urlResolver.getCategoryCoverUrl.
     */
    private class CategoryCoverHandler extends GlideHandler<Category> {
        CategoryCoverHandler(Category category, ImageLoadListener callback) {
            super(category, callback);
        }

        @Override
        protected String resolveUrl(Category category, EntityTextAccessors urlResolver, ImageView imageView) {
            return urlResolver.getCategoryCoverUrl(category);
        }

        @Override
        int getPlaceholder() {
            return 0;
        }
    }

    /**
     * Builds its URL through urlResolver.getCategoryIconUrl.
     */
    private class CategoryIconHandler extends GlideHandler<Category> {
        CategoryIconHandler(Category category, ImageLoadListener callback) {
            super(category, callback);
        }

        @Override
        protected String resolveUrl(Category category, EntityTextAccessors urlResolver, ImageView imageView) {
            return urlResolver.getCategoryIconUrl(category);
        }

        @Override
        int getPlaceholder() {
            return 0;
        }
    }

    // ImageLoadListener Interface
    public interface ImageLoadListener {
        /**
         * Called after the image is set, and only when a bitmap could be taken from the result.
         */
        void onResourceReady(DorlarelImageView dorlarelImageView, Bitmap resource);
        /**
         * Called on failure; the view's image is not changed.
         */
        void onLoadFailed(DorlarelImageView dorlarelImageView);
    }
}
