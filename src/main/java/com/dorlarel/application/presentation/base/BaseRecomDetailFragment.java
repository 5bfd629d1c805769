/*
 * Inflates the detail layout and fills its four ViewStubs with display layouts. It wires the title
 * and description watchers, the pick holders, the map and the index radio group to the presenter
 * from BaseCategoriesFragment; each callback checks hasPresenter, so input that arrives with no
 * presenter is dropped. Content appears through showImage, or through showVideo, which checks the
 * URL with ImageLoader before downloading and looping the file, or through showVideoCover, which
 * streams the URL at once. MapView lifecycle calls are forwarded, and every video that starts
 * playing is tracked so onPause can release it.
 */
package com.dorlarel.application.presentation.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import dorlarel.ijkvideoview.widget.IjkVideoView;

import com.dorlarel.application.R;
import com.dorlarel.application.presentation.mvp.ActionPresenter;
import com.dorlarel.application.presentation.util.ContextLocaleFactory;
import com.dorlarel.application.presentation.util.ImageLoader;
import com.dorlarel.application.presentation.util.MapHelper;
import com.dorlarel.application.presentation.util.VideoViewHelper;
import com.dorlarel.application.framework.util.ViewUtils;

/**
 * Detail screen built from four ViewStub sections: main content, map, description and
 * recommendation index. All sections start in display mode with their edit widgets hidden.
 * Subclasses switch to editing through the protected setters and handle map taps in onMapClicked.
 */
public abstract class BaseRecomDetailFragment extends BaseCategoriesFragment {

    /**
     * Every view played through createVideoTarget or playVideo is added here and released on
     * pause. Entries are never removed, so a view played once is released on every later pause.
     */
    private Set<IjkVideoView> videoSet = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, as a fragment view must be; the
        // fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_recom_detail, container, false);
        // Each init method inflates its own ViewStub, and a ViewStub can be inflated only once, so
        // these run exactly once per created view.
        initMap(view, savedInstanceState);
        initMainContent(view);
        initDescription(view);
        initRecomIndex(view);
        return view;
    }

    /**
     * These view fields stay null until onCreateView has run the init methods, so the setters and
     * show methods must not be called before then.
     */
    protected FrameLayout videoControlLayout;
    protected ProgressBar loadingBar;
    protected ImageButton startVideoButton;
    protected FrameLayout contentLayout;
    protected ImageView contentImage;
    protected IjkVideoView videoView;
    protected TextView titleText;
    protected ViewGroup titleContainer;
    protected View mainContentView;
    protected ViewGroup contentEditLayout;
    protected ViewGroup pickContentHolder;
    protected ViewGroup pickContentWidget;
    protected EditText titleInput;

    protected View mapContentView;
    protected ViewGroup locationEditLayout;
    protected ViewGroup pickLocationHolder;
    protected ViewGroup pickLocationWidget;
    protected TextView storeNameText;

    protected View descriptionView;
    protected EditText descriptionInput;
    protected TextView descriptionText;

    protected View recomIndexView;
    protected RadioGroup recomIndexGroup;

    /**
     * Null until initAmap runs, and null again after onDestroyView. The marker is created together
     * with the map and reused.
     */
    protected AMap map;
    protected MapView mapView;
    protected Marker marker;

    /**
     * Both the editor and the read-only text start hidden until setDescriptionEditing picks one of
     * them.
     */
    protected void initDescription(View view) {
        ViewStub stub = view.findViewById(R.id.fl_des_content);
        // The layout must be set before inflate, which swaps the stub out of the hierarchy for the
        // inflated view.
        stub.setLayoutResource(R.layout.layout_description_on_display);
        descriptionView = stub.inflate();

        descriptionInput = descriptionView.findViewById(R.id.et_des);
        descriptionText = descriptionView.findViewById(R.id.tv_des);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits reach the presenter on every keystroke and are dropped when none is
                // attached. Text set through setDescription also passes through here.
                if(hasPresenter()) {
                    getPresenter().onBriefingChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionInput.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
    }

    /**
     * initAmap creates both map and marker, so this method must finish before either is touched.
     */
    protected void initMap(View view, Bundle savedInstanceState) {
        ViewStub stub = view.findViewById(R.id.fl_map_content);
        stub.setLayoutResource(R.layout.layout_map_on_display);
        mapContentView = stub.inflate();

        storeNameText = mapContentView.findViewById(R.id.tv_store_name);
        locationEditLayout = mapContentView.findViewById(R.id.l_location_edit);
        pickLocationHolder = mapContentView.findViewById(R.id.l_pick_location_holder);
        pickLocationHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasPresenter()) {
                    // The presenter gets the marker's position, not the last tapped point.
                    getPresenter().onLocationPicked(marker.getPosition());
                }
            }
        });

        pickLocationWidget = mapContentView.findViewById(R.id.l_pick_location_widget);

        mapView = mapContentView.findViewById(R.id.map);
        // MapView needs onCreate with the saved state before getMap is called. The remaining
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroyView.
        mapView.onCreate(savedInstanceState);
        // initAmap builds nothing when map is already set, so map must be null here, as it is on a
        // fresh fragment or after onDestroyView.
        initAmap();

        // Registered after initAmap because map is null until then.
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The tapped latLng is not passed on; subclasses always receive the marker's
                // current position.
                onMapClicked(marker.getPosition());
            }
        });

        // The location editor and the pick widget start hidden; the store name and the map stay as
        // laid out.
        locationEditLayout.setVisibility(View.GONE);
        pickLocationWidget.setVisibility(View.GONE);
    }

    protected void initRecomIndex(View view) {
        ViewStub stub = view.findViewById(R.id.fl_recom_index_content);
        stub.setLayoutResource(R.layout.layout_recom_index_on_display);
        recomIndexView = stub.inflate();

        recomIndexGroup = recomIndexView.findViewById(R.id.rg_recom_index);

        // This also disables the radio buttons, so the index stays read-only until
        // setRecomIndexEnabled(true).
        setupRecomIndexListener();
    }

    /**
     * Every media, loading and edit view here starts GONE. They are shown by showImage, showVideo
     * or the visibility setters.
     */
    protected void initMainContent(View view) {
        ViewStub stub = view.findViewById(R.id.fl_main_content);
        stub.setLayoutResource(R.layout.layout_main_content_on_display);

        mainContentView = stub.inflate();

        videoControlLayout = mainContentView.findViewById(R.id.fl_video_control);
        loadingBar = mainContentView.findViewById(R.id.pb_loading);
        startVideoButton = mainContentView.findViewById(R.id.ib_start_video);

        contentLayout = mainContentView.findViewById(R.id.fl_content);
        contentImage = mainContentView.findViewById(R.id.iv_content_image);
        videoView = mainContentView.findViewById(R.id.vv_content_video);

        titleText = mainContentView.findViewById(R.id.tv_title);
        titleContainer = mainContentView.findViewById(R.id.l_title_container);

        contentEditLayout = mainContentView.findViewById(R.id.l_content_edit);
        pickContentHolder = mainContentView.findViewById(R.id.l_pick_content_holder);
        // Tapping the pick holder only asks the presenter to stopDisplay; nothing on screen
        // changes here.
        pickContentHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hasPresenter()) {
                    getPresenter().stopDisplay();
                }
            }
        });
        // The holder takes the tap, while the visibility of this separate widget is set by
        // setPickContentVisible.
        pickContentWidget = mainContentView.findViewById(R.id.l_pick_content_widget);
        titleInput = mainContentView.findViewById(R.id.et_title_input);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for programmatic text, so setTitle reports the title to the
                // presenter as well.
                if(hasPresenter()) {
                    getPresenter().onTitleChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // titleText, titleContainer and pickContentHolder are not hidden here; everything below
        // waits for showImage, showVideo or the setters.
        videoView.setVisibility(View.GONE);
        contentImage.setVisibility(View.GONE);
        videoControlLayout.setVisibility(View.GONE);
        startVideoButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        contentEditLayout.setVisibility(View.GONE);
        pickContentWidget.setVisibility(View.GONE);
        titleInput.setVisibility(View.GONE);
    }

    @Override
    public boolean isLoadingEnabled() {
        // Always false for this screen, whatever its state.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume, which has already attached the fragment to the registry.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map is paused after super.onPause has detached the fragment from the registry.
        mapView.onPause();

        // Releases every tracked video so none keeps playing while the fragment is paused.
        pauseAllVideos();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the bundle that a recreated view's initMap later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        // A recreated view brings a new MapView, whose map and marker initAmap builds afresh.
        map = null;
    }

    private void setupRecomIndexListener() {
        recomIndexGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int resId) {
                // The callback can run after the view is gone, and then there are no buttons to
                // mark.
                if(getView() != null) {
                    // Selection is cumulative: index n marks buttons 1 through n as selected. For
                    // example, index 2 selects buttons 1 and 2 and clears 3. Each case also
                    // reports n to the presenter.
                    switch (resId) {
                        case R.id.rb_recom_index_1:
                            // Each case looks the buttons up again through getView rather than
                            // through recomIndexGroup's children.
                            getView().findViewById(R.id.rb_recom_index_1).setSelected(true);
                            getView().findViewById(R.id.rb_recom_index_2).setSelected(false);
                            getView().findViewById(R.id.rb_recom_index_3).setSelected(false);
                            if(hasPresenter()) {
                                getPresenter().onRecmdIndexChanged(1);
                            }
                            break;
                        case R.id.rb_recom_index_2:
                            getView().findViewById(R.id.rb_recom_index_1).setSelected(true);
                            getView().findViewById(R.id.rb_recom_index_2).setSelected(true);
                            getView().findViewById(R.id.rb_recom_index_3).setSelected(false);
                            if(hasPresenter()) {
                                getPresenter().onRecmdIndexChanged(2);
                            }
                            break;
                        case R.id.rb_recom_index_3:
                            getView().findViewById(R.id.rb_recom_index_1).setSelected(true);
                            getView().findViewById(R.id.rb_recom_index_2).setSelected(true);
                            getView().findViewById(R.id.rb_recom_index_3).setSelected(true);
                            if(hasPresenter()) {
                                getPresenter().onRecmdIndexChanged(3);
                            }
                            break;
                    }
                }
            }
        });
        // Children start disabled; only setRecomIndexEnabled turns them on.
        ViewUtils.setChildrenEnabled(recomIndexGroup, false);
    }

    /**
     * Lets a subclass turn the index buttons on for editing; initRecomIndex leaves them off.
     */
    protected void setRecomIndexEnabled(boolean enabled) {
        ViewUtils.setChildrenEnabled(recomIndexGroup, enabled);
    }

    protected void setContentEditVisible(boolean visible) {
        if(visible) {
            contentEditLayout.setVisibility(View.VISIBLE);
        }
        else {
            contentEditLayout.setVisibility(View.GONE);
        }
    }

    protected void setLocationEditVisible(boolean visible) {
        if(visible) {
            locationEditLayout.setVisibility(View.VISIBLE);
        }
        else {
            locationEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The pick widget and the title container are mutually exclusive: showing one hides the other.
     */
    protected void setPickContentVisible(boolean visible) {
        if(visible) {
            pickContentWidget.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.GONE);
        }
        else {
            pickContentWidget.setVisibility(View.GONE);
            // Hiding the widget always shows the title container, even after an earlier
            // setTitleContainerVisible(false).
            titleContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void setPickLocationVisible(boolean visible) {
        if(visible) {
            pickLocationWidget.setVisibility(View.VISIBLE);
        }
        else {
            pickLocationWidget.setVisibility(View.GONE);
        }
    }

    /**
     * setPickContentVisible sets the same container, so a later call to it overrides this one.
     */
    protected void setTitleContainerVisible(boolean visible) {
        if(visible) {
            titleContainer.setVisibility(View.VISIBLE);
        }
        else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    protected void setTitleEditing(boolean editing) {
        if(editing) {
            titleText.setVisibility(View.GONE);
            titleInput.setVisibility(View.VISIBLE);
        }
        else {
            // Text typed into titleInput is not copied into titleText, so leaving edit mode shows
            // the last value passed to setTitle.
            titleText.setVisibility(View.VISIBLE);
            titleInput.setVisibility(View.GONE);
        }
    }

    protected void setDescriptionEditing(boolean editing) {
        if(editing) {
            descriptionText.setVisibility(View.GONE);
            descriptionInput.setVisibility(View.VISIBLE);
        }
        else {
            // Typed description text is likewise not copied into descriptionText, so the display
            // shows the last setDescription value.
            descriptionText.setVisibility(View.VISIBLE);
            descriptionInput.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initAmap() {
        // Only the first call for each view builds the map. Zoom controls and all gestures are off,
        // so the camera moves only through showLocation.
        if (map == null) {
            map = mapView.getMap();
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false);
            // This single marker is reused for every location shown.
            marker = map.addMarker(MapHelper.createMarkerOptions());
        }
    }

    // Plays the downloaded video file once it is ready.
    protected com.bumptech.glide.request.target.SimpleTarget<File> createVideoTarget(IjkVideoView videoView) {
        // The target plays into the videoView it was given, but it hides the fragment's own
        // videoControlLayout, so it is always the main content's controls that are hidden.
        return new com.bumptech.glide.request.target.SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                // Hides the download controls and tracks the view so onPause releases it, then
                // loops the local file.
                videoControlLayout.setVisibility(View.GONE);
                trackVideo(videoView);
                VideoViewHelper.playLoopingVideo(videoView, Uri.parse(resource.getAbsolutePath()));
            }
        };
    }

    protected void checkRecomIndex(int index) {
        // Values other than 1, 2 or 3 change nothing. RadioGroup.check fires the checked-change
        // listener when the selection changes, so the presenter also hears the index.
        switch (index) {
            case 1:
                recomIndexGroup.check(R.id.rb_recom_index_1);
                break;
            case 2:
                recomIndexGroup.check(R.id.rb_recom_index_2);
                break;
            case 3:
                recomIndexGroup.check(R.id.rb_recom_index_3);
                break;
        }
    }

    protected void setTitle(String text) {
        // Keeps the display and edit copies in step. Setting titleInput fires its TextWatcher,
        // which notifies the presenter.
        titleText.setText(text);
        titleInput.setText(text);
    }

    protected void setDescription(String text) {
        descriptionText.setText(text);
        // Setting descriptionInput fires its watcher, so the presenter hears onBriefingChanged
        // with this text.
        descriptionInput.setText(text);
    }

    /**
     * When latLng is non-null, map and marker must already be set, so this works only between
     * onCreateView and onDestroyView.
     */
    protected void showLocation(LatLng latLng, String storeName) {
        // A null position leaves the camera and marker where they were, but the store name is
        // still updated.
        if(latLng != null) {
            // Fixed zoom level of 12 for every location.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
            marker.setPosition(latLng);
        }
        // A null storeName clears the text view.
        storeNameText.setText(storeName);
    }

    protected void showImage(String imageUrl) {
        // Only the image is made visible; the video views keep whatever state they had.
        contentImage.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(imageUrl)
                .into(contentImage);
    }

    protected void showVideo(String imageUrl, String videoUrl) {
        // The view is shown before anything loads, so its cover appears as soon as Glide delivers
        // it.
        videoView.setVisibility(View.VISIBLE);

        // Releases any earlier playback on this view before a new video is bound to it.
        stopVideo(videoView);
        // The tag names the video this view shows; late download results are checked against it.
        videoView.setTag(videoUrl);

        // The image URL becomes the cover, while the video itself is checked and fetched
        // separately below.
        Glide.with(getContext())
                .load(imageUrl)
                .into(videoView.getCoverView());

        // Both loaders read the auto-download setting. updateControlVisibility uses it for the
        // download controls, and loadVideo uses it to decide whether to fetch the file at once.
        updateControlVisibility(videoUrl, ContextLocaleFactory.isAutoDownloadEnabled(getContext()));
        // Example: with auto-download on, loadVideo downloads at once, while
        // updateControlVisibility still checks the URL and may show the controls until
        // onResourceReady hides them.
        loadVideo(videoUrl, videoView, ContextLocaleFactory.isAutoDownloadEnabled(getContext()));
    }

    /**
     * Unlike showVideo, this sets no tag, shows no download controls and does not read the
     * auto-download setting.
     */
    protected void showVideoCover(String imageUrl, String videoUrl) {
        videoView.setVisibility(View.VISIBLE);

        // Any playback already bound to this view is released before streaming starts.
        stopVideo(videoView);

        Glide.with(getContext())
                .load(imageUrl)
                .into(videoView.getCoverView());

        // Streams straight from the URL without waiting for a download.
        playVideo(videoUrl, videoView);
    }

    private void playVideo(String videoUrl, IjkVideoView videoView) {
        // Tracked before playback starts, so onPause also releases a streamed video.
        trackVideo(videoView);
        VideoViewHelper.playLoopingVideo(videoView, Uri.parse(videoUrl));
    }

    protected void stopVideo(IjkVideoView videoView) {
        // Release only: the view stays in videoSet and is released again on the next pause.
        VideoViewHelper.releaseVideo(videoView);
    }

    // Shows the video controls and the download prompt when the video is not available yet.
    private void updateControlVisibility(String url, boolean available) {
        // A null URL skips the check, so the video controls stay hidden.
        if(url != null) {
            // The video URL itself goes to ImageLoader. Its success or failure alone decides
            // whether the controls appear; available is only passed on to showPlaybackControls.
            addSubscription(ImageLoader.loadImage(getContext(), url, new ImageLoader.LoadCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        videoControlLayout.setVisibility(View.GONE);
                    } else {
                        videoControlLayout.setVisibility(View.VISIBLE);
                        // The cached flag is read when the result arrives, not when the load
                        // started.
                        showPlaybackControls(url, available, isCached(url));
                    }
                }
            }));
        }
    }

    private void loadVideo(final String url, IjkVideoView videoView, boolean downloadNow) {
        // One target serves both branches, so whichever path downloads the file, playback goes to
        // this videoView.
        final com.bumptech.glide.request.target.SimpleTarget<File> target = createVideoTarget(videoView);
        // With auto-download on, the file is fetched without waiting for the ImageLoader result.
        if (downloadNow) {
            downloadVideo(url, target);
        } else {
            // Without auto-download, the file is fetched only after the ImageLoader check answers.
            addSubscription(ImageLoader.loadImage(getContext(), url, new ImageLoader.LoadCallback() {
                @Override
                public void onResult(boolean success) {
                    // The view may have been bound to another URL in the meantime, so a stale
                    // result is dropped.
                    if (!VideoViewHelper.matchesVideoTag(url, videoView)) {
                        return;
                    }
                    // Loads on a successful result or when the presenter reports the id as cached;
                    // otherwise nothing plays.
                    if (success || isCached(url)) {
                        downloadVideo(url, target);
                    }
                }
            }));
        }
    }

    private void downloadVideo(String url, com.bumptech.glide.request.target.SimpleTarget<File> target) {
        // downloadOnly stores the file through Glide and hands the local File to the target's
        // onResourceReady.
        Glide.with(getContext())
                .load(url)
                .downloadOnly(target);
    }

    private boolean isCached(final String id) {
        // False whenever no presenter is attached.
        return hasPresenter() && getPresenter().hasItem(id);
    }

    /**
     * Only notifies the presenter through onRemoveItem; the fetch itself is done by loadVideo in
     * the click handler.
     */
    private void requestDownload(String id) {
        if (hasPresenter()) {
            getPresenter().onRemoveItem(id);
        }
    }

    private void showStartButton(final String id) {
        // Shown here and hidden again by the click, which swaps it for the spinner.
        startVideoButton.setVisibility(View.VISIBLE);
        // Each call replaces the listener, so the button always requests the latest id.
        startVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown even when there is no presenter to take the request.
                requestDownload(id);
                // downloadNow is true, so the file is fetched at once without the ImageLoader
                // check.
                loadVideo(id, videoView, true);
                startVideoButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a one-shot ActionPresenter over fixed state, whose update decides whether the spinner
     * or the start button appears.
     */
    private void showPlaybackControls(final String id, final boolean available, final boolean cached) {
        // Availability and cache state are fixed when this is built; later changes are not seen by
        // this ActionPresenter.
        ActionPresenter.StateModel stateModel = new ActionPresenter.StateModel() {
            @Override
            public boolean isAvailable() {
                return available;
            }

            @Override
            public boolean isCached() {
                return cached;
            }
        };

        // showContent maps to the loading spinner and showEmpty to the start button.
        ActionPresenter.ActionView actionView = new ActionPresenter.ActionView() {
            @Override
            public void showContent() {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void showEmpty() {
                // The start button is bound to this id, so tapping it loads this URL.
                showStartButton(id);
            }
        };

        // Local and not kept, so it acts only through this one update call.
        ActionPresenter presenter = new ActionPresenter(actionView, stateModel);
        presenter.update();
    }

    /**
     * Receives the marker's position, not the tapped point.
     */
    protected abstract void onMapClicked(LatLng latLng);

    private void pauseAllVideos() {
        if(videoSet != null) {
            for(IjkVideoView v : videoSet) {
                // Every tracked view is released, whether or not it is playing.
                VideoViewHelper.releaseVideo(v);
            }
        }
    }

    private void trackVideo(IjkVideoView videoView) {
        // A HashSet, so tracking the same view again keeps one entry.
        videoSet.add(videoView);
    }
}
