/*
 * Keeps a picked media file's path and passes it between components as a Parcelable. Equality and
 * hash depend on the path alone, so an item stays equal to itself after a parcel round trip and
 * works as a key in hash-based collections.
 */
package dorlarel.mediapicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image or video file. Two items are the same item when their paths are equal.
 */
public class Media implements Parcelable {

    public String path;

    public Media(String path) {
        this.path = path;
    }

    protected Media(Parcel in) {
        path = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Media)) return false;
        Media other = (Media) o;
        // Null-safe: two items whose paths are both null are equal.
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, and subclasses append their own fields after it.
        dest.writeString(path);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
