package dorlarel.mediapicker;

import java.io.File;

import dorlarel.mediapicker.bean.Media;

/**
 * Implemented by the activity that hosts MultiMediaSelectorFragment.
 */
public interface Callback {

    /** Single mode: the item that was tapped. */
    void onSingleMediaSelected(Media media);

    /** Multi mode: an item was checked. */
    void onMediaSelected(Media media);

    /** Multi mode: an item was unchecked. */
    void onMediaUnselected(Media media);

    /** The camera tile's shot, saved to this file. */
    void onCameraShot(File file);
}
