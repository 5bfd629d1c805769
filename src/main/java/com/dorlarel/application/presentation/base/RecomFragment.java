/*
 * Shows an abstract feed of recommendations whose rows carry the author's avatar, a title built
 * from the author's nickname, a briefing, up to two category icons, and either a picture or a
 * video with a cover image. Video rows join the base class's tracked set when they attach and are
 * released and removed when they detach. startPendingVideos walks that set whenever scrolling
 * stops or the fragment resumes. For each idle video, updateControlVisibility and playVideo ask
 * ImageLoader about the url and act only if the view's tag still matches it. Pressing the start
 * button passes the url to the presenter and reruns startPendingVideos at once.
 */
package com.dorlarel.application.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.e.Holder;
import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.adapters.ItemListAdapter;
import com.dorlarel.application.presentation.adapters.RecomLayoutManager;
import com.dorlarel.application.presentation.mvp.ActionPresenter;
import com.dorlarel.application.presentation.util.ContextLocaleFactory;
import com.dorlarel.application.presentation.util.ImageLoader;
import com.dorlarel.application.presentation.util.VideoViewHelper;
import com.dorlarel.application.presentation.view.DorlarelImageView;

import java.util.List;

import dorlarel.data.api.entities.entity.ContentBodyEntity;
import dorlarel.data.api.entities.enumerations.ContentTypeEnum;
import dorlarel.ijkvideoview.widget.IjkVideoView;

public abstract class RecomFragment extends PagedVideoFragment<RecyclerView, RecomLayoutManager> {
    //region Member Variables
    private RecomAdapter adapter;
    /**
     * Used only as the argument to setupRecycler; no other code here reads it.
     */
    private RecomLayoutManager layoutManager;
    //endregion

    //region System Callbacks
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Feeds of no one category or person have no id; the others return theirs.
     */
    public String getRecomId() {
        return null;
    }

    /**
     * setupRecycler gets both objects before super.onViewCreated; the button handler and recycler
     * listeners are added after the base call returns.
     */
    @Override
    public void onViewCreated(View view, Bundle state) {
        // Both fields must be set before any setItems or appendItems call, since those use the
        // adapter without a null check.
        adapter = new RecomAdapter(getActivity());
        layoutManager = new RecomLayoutManager(getActivity());

        setupRecycler(adapter, layoutManager);

        super.onViewCreated(view, state);
        // Only the btn_make_recom view forwards clicks to this fragment. The root must contain
        // that id, or the lookup gives null and this call fails.
        view.findViewById(R.id.btn_make_recom).setOnClickListener(this);

        // Track attached video views and release detached ones
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The lookup can return null or a foreign holder type; instanceof rejects both.
                RecyclerView.ViewHolder itemHolder = getRecyclerView().findContainingViewHolder(view);
                if (itemHolder != null && itemHolder instanceof RecomAdapter.RecomViewHolder) {
                    RecomAdapter.RecomViewHolder h = (RecomAdapter.RecomViewHolder) itemHolder;
                    IjkVideoView videoView = h.videoView;

                    // Picture rows are registered as well; their cleared tag keeps
                    // startPendingVideos from starting them, and a null url makes
                    // updateControlVisibility return without work.
                    addVideo(videoView);

                    String url = VideoViewHelper.getVideoTag(videoView);
                    updateControlVisibility(url, h.videoControl, h.videoView, ContextLocaleFactory.isAvailable(getContext()));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder itemHolder = getRecyclerView().findContainingViewHolder(view);
                if (itemHolder != null && itemHolder instanceof RecomAdapter.RecomViewHolder) {
                    RecomAdapter.RecomViewHolder h = (RecomAdapter.RecomViewHolder) itemHolder;
                    IjkVideoView videoView = h.videoView;

                    // The view leaves the tracked set before its player is released and its
                    // pending request cancelled; the control is hidden last so the next item bound
                    // here does not inherit it.
                    removeVideo(videoView);
                    VideoViewHelper.releaseVideo(videoView);
                    cancelRequest(videoView);
                    hideVideoControl(h);
                }
            }
        });

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Starts playing video and update view visibility while activity is living
                if(!getActivity().isDestroyed()
                        && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    startPendingVideos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracked views that are still not playing get another pass when the fragment returns to
        // the foreground.
        startPendingVideos();
    }
    //endregion

    //region RecyclerView Listener
    @Override
    public void setItems(List<Holder<Recommendation>> items) {
        // null always empties the list and redraws. Otherwise the list is swapped and redrawn only
        // when Preconditions.equal says it differs, so an identical resubmission is a no-op.
        if(items == null){
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
        else if (!Preconditions.equal(items, adapter.getItems())) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<Holder<Recommendation>> items) {
        // Captured before setItems so it marks where the appended rows begin. For example, 4 rows
        // shown and a differing 9-item list gives an insertion of 5 rows at position 4. An equal
        // list triggers a full redraw instead, and null does nothing.
        int oldSize = adapter.getItemCount();

        if (items != null) {
            if (!Preconditions.equal(items, adapter.getItems())) {
                adapter.setItems(items);
                adapter.notifyItemRangeInserted(oldSize, items.size() - oldSize);
            }
            else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // Paging is switched off: this always answers false.
        return false;
    }
    //endregion

    //region PagedRecyclerView
    @Override
    protected RecyclerView createRecyclerView(Context context, LayoutInflater inflater) {
        // With no parent passed, inflation applies no container layout params to the recycler.
        return (RecyclerView)inflater.inflate(R.layout.view_recycler, null);
    }
    //endregion

    //region Data Helper
    private void startPendingVideos() {
        // Picks tracked players that have a url tag but are not playing, refreshes each one's
        // control and starts its download. The control is searched under the player's parent view,
        // so that layout relation must hold. Availability is queried once for the control and
        // again for playback.
        if (getVideos() != null) {
            for (IjkVideoView videoView : getVideos()) {
                if (VideoViewHelper.hasVideoTag(videoView) && !videoView.isPlaying()) {
                    // Video hasn't started
                    String url = VideoViewHelper.getVideoTag(videoView);
                    View control = ((View)videoView.getParent()).findViewById(R.id.fl_video_control);
                    updateControlVisibility(url, control, videoView, ContextLocaleFactory.isAvailable(getContext()));
                    playVideo(url, videoView, control, ContextLocaleFactory.isAvailable(getContext()));
                }
            }
        }
    }

    /**
     * Creates the target whose ready callback hides the control. If available, the stream is
     * fetched immediately. Otherwise the fetch waits for ImageLoader and happens only when the
     * player's tag still equals url and either the callback's own available, which shadows the
     * argument, is true or isDismissed(url) is. A row recycled to another item in the meantime is
     * skipped.
     */
    private void playVideo(final String url, final IjkVideoView videoView, final View videoControl, boolean available) {
        // Prepare video
        com.bumptech.glide.request.target.SimpleTarget target = createVideoTarget(url, videoView, new OnVideoReadyListener() {
            @Override
            public void onVideoReady() {
                videoControl.setVisibility(View.GONE);
            }
        });

        if (available) {
            // Start it immediately
            downloadVideo(url, target);
        }
        else {
            // Otherwise check first whether to load it
            addSubscription(ImageLoader.loadImage(getContext(), url, new ImageLoader.LoadCallback() {
                @Override
                public void onResult(boolean available) {
                    if (VideoViewHelper.matchesVideoTag(url, videoView) &&
                            (available || isDismissed(url))) {
                        downloadVideo(url, target);
                    }
                }
            }));
        }
    }

    /**
     * Without a url or a control nothing is requested, so url is non-null for setupStartButton. A
     * true loader result leaves the control untouched. On false the control is shown and bound
     * while the tag still matches url, and hidden once the row shows something else. Binding uses
     * the captured argument available, not the callback value.
     */
    private void updateControlVisibility(final String url, final View control, final IjkVideoView videoView, boolean available) {
        if (url == null || control == null) {
            return;
        }

        addSubscription(ImageLoader.loadImage(getContext(), url, new ImageLoader.LoadCallback() {
            @Override
            public void onResult(boolean immediately) {
                if (!immediately) {
                    if (VideoViewHelper.matchesVideoTag(url, videoView)) {
                        // Show manual loading control
                        control.setVisibility(View.VISIBLE);
                        bindPlaybackControls(control, url, available, isDismissed(url));
                    }
                    else {
                        control.setVisibility(View.GONE);
                    }
                }
            }
        }));
    }

    /**
     * Tolerates null and hides only the outer control frame.
     */
    private void hideVideoControl(RecomAdapter.RecomViewHolder h) {
        if (h != null) {
            h.videoControl.setVisibility(View.GONE);
        }
    }

    /**
     * Spinner and start button are both hidden first so a reused control starts blank.
     * ActionPresenter then looks at available and at dismissed, which it sees as isCached, and
     * picks showContent (spinner) or showEmpty (start button).
     */
    private void bindPlaybackControls(final View control, final String url, final boolean available, final boolean dismissed) {
        final View loading = control.findViewById(R.id.pb_loading);
        final View startButton = control.findViewById(R.id.ib_start_video);

        // Reset loading control visibility
        loading.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);

        ActionPresenter.StateModel model = new ActionPresenter.StateModel() {
            @Override
            public boolean isAvailable() {
                return available;
            }

            @Override
            public boolean isCached() {
                return dismissed;
            }
        };

        ActionPresenter.ActionView action = new ActionPresenter.ActionView() {
            @Override
            public void showContent() {
                // Show loading progress
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void showEmpty() {
                setupStartButton(startButton, loading, url);
            }
        };

        ActionPresenter presenter = new ActionPresenter(action, model);
        presenter.update();
    }

    /**
     * The button's tag and the listener both hold url. A click dismisses only when the tag is a
     * String equal to url; either way the button hides and the spinner shows.
     */
    private void setupStartButton(final View startButton, final View loading, final String url) {
        // Show start button
        startButton.setVisibility(View.VISIBLE);
        startButton.setTag(url);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof String) {
                    String current = (String) tag;
                    if (url.equals(current)) {
                        // Rerunning the pass straight after dismiss rechecks every tracked idle
                        // video, this one included, so it does not wait for the next scroll stop
                        // or resume.
                        dismiss(current);
                        startPendingVideos();
                    }
                }

                startButton.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * No-op without a presenter; otherwise url goes to the presenter's onRemoveItem.
     */
    protected void dismiss(String url) {
        if (hasPresenter()) {
            getPresenter().onRemoveItem(url);
        }
    }

    /**
     * Reports false when no presenter is attached, else the presenter's hasItem for url; playVideo
     * uses it as the alternative to loader approval.
     */
    protected boolean isDismissed(String url) {
        return hasPresenter() && getPresenter().hasItem(url);
    }
    //endregion

    //region Inner Classes
    public class RecomAdapter extends ItemListAdapter {
        //region BaseAdapter
        public RecomAdapter(Context context) {
            // Rows come from list_item_recom, which must provide every id RecomViewHolder looks
            // up.
            super(context, R.layout.list_item_recom);
        }

        public RecomViewHolder newViewHolder(View view) {
            return new RecomViewHolder(view);
        }

        /**
         * Fills a possibly reused holder from one recommendation; position goes unused.
         */
        public void bindRecomItem(final int position, RecomViewHolder h, Holder<Recommendation> itemHolder) {
            Recommendation r = itemHolder.get();

            // User
            User author = r.getAuthor();
            // The author's user id is stored on the avatar for its click handler. Without an
            // author the tag is cleared, but the avatar image is not reloaded or reset.
            if (author != null) {
                h.avatarImage.setTag(R.id.tag_recom_author, author.getUserId());
                h.avatarImage.setAvatarMode(true);
                h.avatarImage.loadAvatar(author);
            } else {
                h.avatarImage.setTag(R.id.tag_recom_author, null);
            }

            ContentBodyEntity body = r.getCover().body;
            ContentBodyEntity cover = r.getCover().cover;
            ContentTypeEnum type = r.getCover().contentType;
            String bodyUrl = body == null ? null : body.url;
            String coverUrl = cover == null ? null : cover.url;

            // Player tag and all media views are reset before the switch, since a holder may have
            // shown a video or picture for another item; a stale tag would let startPendingVideos
            // start the wrong stream.
            h.videoView.setTag(null);
            h.videoView.setVisibility(View.GONE);

            h.contentImage.setVisibility(View.GONE);
            h.videoControl.setVisibility(View.GONE);
            h.startButton.setVisibility(View.GONE);
            h.loadingProgress.setVisibility(View.GONE);

            // PICTURE loads the body url into the image view; VIDEO loads the cover into the
            // player's cover view and tags the player with the body url; other types show no
            // media.
            switch(type) {
                case PICTURE:
                    Glide.with(getContext()).load(bodyUrl).into(h.contentImage);
                    h.contentImage.setVisibility(View.VISIBLE);
                    break;

                case VIDEO:
                    Glide.with(getContext()).load(coverUrl).into(h.videoView.getCoverView());
                    h.videoView.setVisibility(View.VISIBLE);
                    h.videoView.setTag(bodyUrl); // Tag keeps the url for playback
                    break;

                default:
                    break;
            }

            // The title string combines the author's nickname with the recommendation title, so a
            // row without an author shows no title at all.
            if (author != null) {
                h.titleText.setText(getResources().getString(R.string.label_who_recom, author.getNickname(), r.getTitle()));
            } else {
                h.titleText.setText(null);
            }

            h.briefingText.setText(r.getBriefing());
            // Both icons start hidden so a row with fewer categories than its previous item shows
            // no stale icon.
            h.category1Image.setVisibility(View.GONE);
            h.category2Image.setVisibility(View.GONE);

            List<Recommendation.CategoryRef> categoryList = r.getCategories();
            if (categoryList != null) {
                // Capped at two: a list of three shows icons 0 and 1 and ignores the third, a list
                // of one shows only the first, and an empty or null list leaves both hidden.
                for (int i = 0; i < categoryList.size() && i < 2; i++) {
                    Recommendation.CategoryRef category = categoryList.get(i);

                    switch (i) {
                        case 0:
                            Glide.with(getContext()).load(category.iconUrl).into(h.category1Image);
                            h.category1Image.setVisibility(View.VISIBLE);
                            break;

                        case 1:
                            Glide.with(getContext()).load(category.iconUrl).into(h.category2Image);
                            h.category2Image.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            }

            // The user id is read from the tag at click time and may be null for a row without an
            // author; it is passed to navigate as is whenever a presenter exists.
            h.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String)v.getTag(R.id.tag_recom_author);
                    if (hasPresenter()) {
                        getPresenter().navigate(userId, ViewUtils.getViewState(v));
                    }
                }
            });
            // The recommendation is taken from the container's tag when clicked, so the tag set
            // below is what counts. Clicks are ignored without a presenter or a Recommendation
            // tag.
            h.contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasPresenter()) {
                        Object item = v.getTag(R.id.tag_recom);
                        if (item != null && item instanceof Recommendation) {
                            getPresenter().openRecommendation((Recommendation)item, ViewUtils.getViewState(v));
                        }
                    }
                }
            });
            h.contentContainer.setTag(R.id.tag_recom, r);
        }

        /**
         * These hooks are intentionally empty here; player tracking lives in the fragment's child
         * attach listener.
         */
        public void onHolderAttached(RecomViewHolder h) {
        }

        public void onHolderDetached(RecomViewHolder h) {
        }

        public void onHolderRecycled(RecomViewHolder h) {
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view) {
            return newViewHolder(view);
        }

        /**
         * The cast is sound because createViewHolder always returns a RecomViewHolder from
         * newViewHolder.
         */
        @Override
        public void bindItem(int position, RecyclerView.ViewHolder h, Holder itemHolder) {
            bindRecomItem(position, (RecomViewHolder) h, itemHolder);
        }

        /**
         * Window and recycle callbacks are forwarded to the typed hooks above.
         */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder h) {
            onHolderAttached((RecomViewHolder)h);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder h) {
            onHolderDetached((RecomViewHolder)h);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder h) {
            onHolderRecycled((RecomViewHolder)h);
        }
        //endregion

        public class RecomViewHolder extends RecyclerView.ViewHolder {
            //region Data
            public TextView titleText;
            public TextView briefingText;
            public DorlarelImageView avatarImage;
            public ImageView contentImage;
            public ImageView category1Image;
            public ImageView category2Image;
            public IjkVideoView videoView;
            public FrameLayout videoControl;
            public ProgressBar loadingProgress;
            public ImageButton startButton;
            public FrameLayout contentContainer;
            //endregion

            //region Constructor
            public RecomViewHolder(View container) {
                // Views are resolved once per holder; an id absent from list_item_recom leaves its
                // field null.
                super(container);

                titleText = (TextView)container.findViewById(R.id.tv_title);
                briefingText = (TextView)container.findViewById(R.id.tv_briefing);
                avatarImage = (DorlarelImageView)container.findViewById(R.id.iv_avatar);
                contentImage = (ImageView)container.findViewById(R.id.iv_content_image);
                videoView = (IjkVideoView)container.findViewById(R.id.vv_content_video);
                category1Image = (ImageView)container.findViewById(R.id.iv_cate_1);
                category2Image = (ImageView)container.findViewById(R.id.iv_cate_2);
                videoControl = (FrameLayout)container.findViewById(R.id.fl_video_control);
                loadingProgress = (ProgressBar)container.findViewById(R.id.pb_loading);
                startButton = (ImageButton)container.findViewById(R.id.ib_start_video);
                contentContainer = (FrameLayout)container.findViewById(R.id.fl_content);
            }
            //endregion
        }
    }
    //endregion
}
