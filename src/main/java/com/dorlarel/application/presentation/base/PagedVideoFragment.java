/*
 * Base for paged lists of Recommendation items that play short videos inline. Pull-to-refresh and
 * load-more gestures on the CanRefreshLayout go to the list presenter, and the presenter's
 * refreshing and loading-more flags end the matching indicators. Video files are fetched with
 * Glide's downloadOnly, and each request is kept under its tag so it can be cleared. The download
 * target plays the file muted only if the view still carries that tag, and records the view as
 * active. On pause, active views are released, pending downloads of registered views are
 * cancelled, and both indicators end.
 */
package com.dorlarel.application.presentation.base;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dorlarel.ijkvideoview.widget.IjkVideoView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.dorlarel.application.R;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.framework.util.Preconditions;
import com.dorlarel.application.framework.util.ViewUtils;
import com.dorlarel.application.presentation.util.VideoViewHelper;

public abstract class PagedVideoFragment<E extends RecyclerView, L extends RecyclerView.LayoutManager>
        extends PresenterListFragmentBase<E, L, Recommendation>
        implements ListPresenterRegistry.ListPresenterViewBase, View.OnClickListener {

    private static final String TAG = PagedVideoFragment.class.getSimpleName();

    /**
     * Held from setOperations until showLoginRequired clears it to null.
     */
    private ListPresenterRegistry.ListOperation[] operations;

    /**
     * Views registered by subclasses through addVideo. getVideos exposes them, and onPause
     * cancels their pending downloads.
     */
    private Set<IjkVideoView> videoSet = new HashSet<>();
    /**
     * Filled by the ready callback of createVideoTarget; onPause releases each view in it.
     */
    private Set<IjkVideoView> activeVideos = new HashSet<>();
    /**
     * Glide requests keyed by the tag given to downloadVideo; a later download with the same tag
     * replaces the entry, and cancelRequest leaves the key mapped to null.
     */
    private Map<String, com.bumptech.glide.request.Request> requestMap = new ArrayMap<>();

    /**
     * Found as R.id.ly_refresh in inflateRefreshable; onPause, setRefreshing and setLoadingMore
     * dereference it, so a subclass must build its view through that method first.
     */
    CanRefreshLayout refreshLayout;

    /**
     * Called from createVideoTarget's callback just before playback starts, and only when the view
     * still shows the requested video.
     */
    public interface OnVideoReadyListener {
        void onVideoReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setOperations(ListPresenterRegistry.ListOperation... operations) {
        // A null array is rejected; showLoginRequired is the way to drop them.
        Preconditions.checkNotNull(operations, "operations cannot be null");
        this.operations = operations;
    }

    @Override
    public void showLoginRequired() {
        this.operations = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideos();
        // A pending download would start playback while paused; the resume pass loads it again.
        for (IjkVideoView v : videoSet) {
            cancelRequest(v);
        }
        // A load that ends while the page is paused is not reported to it, so both indicators
        // end here, as setRefreshing(false) and setLoadingMore(false) end them.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    /**
     * Inflates the page's pull-to-refresh layout. Pulling reloads the first page; scrolling to the
     * list's end loads the next one.
     */
    protected View inflateRefreshable(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View root = inflater.inflate(layoutId, container, false);

        refreshLayout = (CanRefreshLayout) root.findViewById(R.id.ly_refresh);
        refreshLayout.setOnRefreshListener(new CanRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no presenter attached the gesture does nothing, and the indicator stays
                // until setRefreshing(false) or onPause ends it.
                if (hasPresenter()) {
                    getPresenter().refresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new CanRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasPresenter()) {
                    getPresenter().loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The base hides the content while refreshing and shows it again afterwards; here,
        // stopping also ends the pull indicator.
        super.setRefreshing(refreshing);
        if (!refreshing) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // Only the false case matters: it ends the load-more footer.
        if (!loadingMore) {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // The feed's click opens create mode; while logged out the presenter shows the
        // login-required error instead.
        if (hasPresenter()) {
            getPresenter().navigateWithBundle(ViewUtils.getViewState(v));
        }
    }

    protected Set<IjkVideoView> getVideos() {
        return videoSet;
    }

    protected void cancelRequest(IjkVideoView view) {
        // Views without a video tag are skipped. Once a request is cleared its key maps to null,
        // so a second call for the same view finds null and does nothing.
        if(VideoViewHelper.hasVideoTag(view)) {
            String id = VideoViewHelper.getVideoTag(view);
            com.bumptech.glide.request.Request request = requestMap.get(id);
            if(request != null) {
                request.clear();
                requestMap.put(id, null);
            }
        }
    }

    protected void addVideo(IjkVideoView videoView) {
        videoSet.add(videoView);
    }

    protected void removeVideo(IjkVideoView videoView) {
        videoSet.remove(videoView);
    }

    private void pauseVideos() {
        if(activeVideos != null) {
            // Releases each view that started playback.
            for(IjkVideoView v : activeVideos) {
                VideoViewHelper.releaseVideo(v);
            }
        }
    }

    private void putRequest(String id, com.bumptech.glide.request.Request request) {
        requestMap.put(id, request);
    }

    private void trackVideo(IjkVideoView videoView) {
        activeVideos.add(videoView);
    }

    /**
     * The tag is both Glide's load model and the map key, so cancelRequest on a view carrying the
     * same tag clears this download.
     */
    protected void downloadVideo(final String tag, com.bumptech.glide.request.target.SimpleTarget<File> target) {
        com.bumptech.glide.request.Request request = Glide.with(getContext())
                .load(tag)
                .downloadOnly(target)
                .getRequest();
        putRequest(tag, request);
    }

    // Plays the downloaded file only if the view still shows the same video.
    public com.bumptech.glide.request.target.SimpleTarget<File> createVideoTarget(final String tag, final IjkVideoView videoView,
                                          final OnVideoReadyListener listener) {
        return new com.bumptech.glide.request.target.SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                // A recycled view may have been given another video since the download began;
                // comparing tags keeps a late file from playing in the wrong row.
                if(VideoViewHelper.matchesVideoTag(tag, videoView)) {
                    listener.onVideoReady();
                    // Recording the view before playback lets onPause release it.
                    trackVideo(videoView);
                    VideoViewHelper.playMutedVideo(videoView, Uri.parse(resource.getAbsolutePath()));
                }
            }
        };
    }
}
