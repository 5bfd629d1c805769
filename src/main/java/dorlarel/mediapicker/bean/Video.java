/*
 * Extends the path-only Media with pixel size and duration, written to the parcel after the
 * inherited path. Equality stays path-based, so a Video equals any Media with the same path.
 */
package dorlarel.mediapicker.bean;

import android.os.Parcel;

/**
 * A picked video with the size and length the media store gives for it (duration in milliseconds).
 */
public class Video extends Media {

    public int width;
    public int height;
    public long duration;

    public Video(String path, int width, int height, long duration) {
        super(path);
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    protected Video(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: path, width, height, duration. Any mismatch
        // would shift every later value.
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    /**
     * Its own CREATOR, so unparcelling through it gives back a Video with the extra fields
     * restored.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
