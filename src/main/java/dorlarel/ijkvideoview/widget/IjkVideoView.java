/*
 * Stacks an ImageView over a platform VideoView in one FrameLayout. It keeps the looping flag and
 * the stereo volume in fields, because the MediaPlayer is only reachable in the prepared callback.
 * mediaPlayer holds that player from preparation until setVideoURI or releaseVideo clears it.
 * While it is null, setLooping and setVolume only store their values, and the prepared callback
 * applies them later.
 */
package dorlarel.ijkvideoview.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * A video view with a cover image over it. The cover shows until playback starts and again after
 * {@link #releaseVideo()}. Looping and volume apply to the player each time a video is prepared.
 */
public class IjkVideoView extends FrameLayout {

    private VideoView videoView;
    private ImageView coverView;
    private MediaPlayer mediaPlayer;
    private boolean looping;
    /**
     * Full volume by default; MediaPlayer takes each channel as a gain from 0 to 1.
     */
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video, so FrameLayout draws the cover on top of it.
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so that later setLooping and setVolume calls reach the live player.
                mediaPlayer = mp;
                mp.setLooping(looping);
                mp.setVolume(leftVolume, rightVolume);
                coverView.setVisibility(GONE);
            }
        });
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public void setVideoURI(Uri uri) {
        // Dropped first so that setters called before the next prepare do not touch the old
        // player; their values wait in the fields.
        mediaPlayer = null;
        coverView.setVisibility(VISIBLE);
        videoView.setVideoURI(uri);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void start() {
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Stops playback, frees the player and shows the cover again.
     */
    public void releaseVideo() {
        videoView.stopPlayback();
        // Cleared so later setters only store their values until a new video is prepared.
        mediaPlayer = null;
        coverView.setVisibility(VISIBLE);
    }
}
