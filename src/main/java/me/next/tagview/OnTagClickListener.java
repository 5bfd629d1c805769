package me.next.tagview;

/**
 * The tag click listener.
 */
public interface OnTagClickListener {

    /**
     * position is the clicked tag's index, or -1 when the click comes from TagCloudClickListener.
     */
    void onTagClick(int position);
}
