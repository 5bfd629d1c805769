/*
 * Opens MultiMediaSelectorActivity under Robolectric with intents built as a caller would, lets
 * its grid load from the media store and checks what the activity hands back. The first test puts
 * one video in the store, taps it and reads the result back through a parcel round trip. The
 * second checks that a null preselected list leaves nothing picked.
 */
package dorlarel.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import dorlarel.mediapicker.bean.Media;
import dorlarel.mediapicker.bean.Video;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiMediaSelectorActivityTest {

    @Test
    public void singleVideoTapReturnsThePickedVideo() throws Exception {
        // one video in Robolectric's media store; the store names its file
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.WIDTH, 640);
        values.put(MediaStore.MediaColumns.HEIGHT, 360);
        values.put(MediaStore.Video.VideoColumns.DURATION, 20000L);
        // Inserted under the external video URI, which the activity's "video" loader mode reads.
        Uri row = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // DATA is queried because the store assigns the path, and the result's path must equal it.
        Cursor cursor = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();

        // The activity reads these extras under these keys: count mode 0, the camera tile shown
        // and only videos loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaSelectorActivity.class)
                .putExtra("select_count_mode", 0)
                .putExtra("show_camera", true)
                .putExtra("loader_mode", "video");
        MultiMediaSelectorActivity activity = Robolectric.buildActivity(MultiMediaSelectorActivity.class, intent)
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.media_grid);
        // the cursor loads on a background thread: wait for the camera tile and the video cell
        for (int i = 0; i < 200 && grid.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Child 0 is the camera tile, so the video cell is child 1.
        grid.getChildAt(1).performClick();

        // A single tap in this mode has to finish the activity with RESULT_OK, with no confirm
        // step.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the result crosses to the caller in a parcel
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The list is read from the rebuilt intent under select_result, so path, width, height and
        // duration must survive Video's own parceling.
        List<Media> result = Intent.CREATOR.createFromParcel(parcel).getParcelableArrayListExtra("select_result");
        parcel.recycle();
        assertEquals(1, result.size());
        Video video = (Video) result.get(0);
        assertEquals(path, video.path);
        assertEquals(640, video.width);
        assertEquals(360, video.height);
        assertEquals(20000L, video.duration);
        // The parceled copy must also equal the activity's own result list.
        assertEquals(result, activity.getResultList());
    }

    @Test
    public void aNullPreselectedListOpensWithNothingPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaSelectorActivity.class)
                .putParcelableArrayListExtra("default_list", null);
        MultiMediaSelectorActivity activity = Robolectric.buildActivity(MultiMediaSelectorActivity.class, intent)
                .setup().get();
        // A null default_list must still give an empty result list, not null.
        assertTrue(activity.getResultList().isEmpty());
    }
}
