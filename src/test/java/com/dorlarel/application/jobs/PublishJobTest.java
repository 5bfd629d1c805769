/*
 * Publishes a video recommendation through the draft screen and checks the result through the
 * server's API. A video is first made with the host's ffmpeg and listed in the media store.
 * pickVideo runs it through the media picker, and finishTo hands each picker's result back to the
 * draft as Android would. The draft is then filled with location, title, description, rating and
 * categories and published. The stored record, its category and author lists, and the uploaded
 * body and cover bytes are compared with the files on disk. Another test taps publish with each
 * field missing in turn and reads the toasts.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.LocationPickerActivity;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.MediaPickerActivity;
import com.dorlarel.application.presentation.activity.RecomDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: publishing a video recommendation from the main screen, and the checks PUBLISH makes first. */
public class PublishJobTest extends ScreenTest {

    @Test
    public void publishesAVideoRecommendationThatTheFeedsShow() throws Exception {
        String video = makeVideo();
        storeLogin("13700000001", "seedpass1");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_make_recom).performClick();
        RecomDetailActivity detail = next(main);
        assertTrue(shows(detail, "Publish"));

        pickVideo(detail);
        // the compressed copy plays in the draft; the percent dialog showed the compression's progress
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vv_content_video).getVisibility());
        // percentShown's text must be "Loading" followed by a whole-number percent, such as
        // "Loading 42%".
        assertTrue(percentShown().matches("Loading \\d+%"));

        // a keyword's input tip, then its search result
        detail.findViewById(R.id.l_pick_location_holder).performClick();
        LocationPickerActivity location = next(detail);
        // Waits for a nearby place to appear, so the picker has its first location results before
        // a keyword is typed.
        waitFor(() -> shows(location, "Blue Kettle Coffee"));
        ((EditText) location.findViewById(R.id.input_edittext)).setText("Lantern");
        RecyclerView tips = location.findViewById(R.id.hint_list);
        waitFor(() -> shows(location, "Lantern Hotpot (Beijing Chaoyang District)"));
        // Tapping the first input tip runs its search; the first address of that result is picked
        // next.
        tips.getChildAt(0).performClick();
        waitFor(() -> shows(location, "12 Wangjing Street"));
        ((RecyclerView) location.findViewById(R.id.address_list)).getChildAt(0).performClick();
        finishTo(location, detail);
        waitFor(() -> shows(detail, "Lantern Hotpot"));
        // the map's marker stands on the place: picking again opens the picker there
        detail.findViewById(R.id.l_pick_location_holder).performClick();
        // Reopening the picker passes the chosen place's coordinates as extras, compared to within
        // 1e-6 degrees.
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(39.99183, again.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.47096, again.getDoubleExtra("longitude", 0), 1e-6);

        ((EditText) detail.findViewById(R.id.et_title_input)).setText("Hotpot night");
        ((EditText) detail.findViewById(R.id.et_des)).setText("Spicy broth and long tables.");
        // rb_recom_index_2 sets the rating to 2, which the posted record's recmdIndex must match.
        detail.findViewById(R.id.rb_recom_index_2).performClick();
        ViewGroup tags = detail.findViewById(R.id.flow_layout);
        // The category tags load asynchronously, and seven are expected.
        waitFor(() -> tags.getChildCount() == 7);
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        tags.getChildAt(2).performClick();
        // The third tag is refused: its box stays unchecked and a toast gives the two-category
        // limit, so only the first two are sent.
        assertFalse(((CheckBox) tags.getChildAt(2)).isChecked());
        assertTrue(toasts(detail).contains("A recommendation can have at most two categories"));

        // the real retriever would give the compressed video's first frame as the cover
        String compressed = video.replace(".mp4", "_yjcompressed.mp4");
        File frame = new File(new File(video).getParentFile(), "frame.png");
        // Extracts one frame of the compressed video to frame.png; exit code 0 means ffmpeg
        // succeeded.
        assertEquals(0, ffmpeg("-v", "error", "-y", "-i", compressed, "-frames:v", "1", frame.getPath()));
        // Robolectric's retriever returns only frames registered with it, so this frame is added
        // for the compressed path at time 1, giving publish a cover to make.
        ShadowMediaMetadataRetriever.addFrame(compressed, 1, BitmapFactory.decodeFile(frame.getPath()));
        detail.findViewById(R.id.btn_publish).performClick();
        waitFor(detail::isFinishing);
        assertTrue(percentShown().matches("Loading \\d+%"));

        // The first item from select is taken as the new recommendation, and its fields below
        // confirm it.
        JsonObject posted = call("GET", "recommendations/select", null).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Hotpot night", posted.get("title").getAsString());
        assertEquals("Spicy broth and long tables.", posted.get("briefing").getAsString());
        assertEquals(2, posted.get("recmdIndex").getAsInt());
        assertEquals("Lantern Hotpot", posted.getAsJsonObject("place").get("storeName").getAsString());
        assertEquals("Mei", posted.getAsJsonObject("referrer").get("nickname").getAsString());
        String id = posted.get("id").getAsString();
        // Appearing in both category lists and in the author's list confirms the two checked tags
        // and the author link.
        assertTrue(ids(call("GET", "recommendations/categories/food", null)).contains(id));
        assertTrue(ids(call("GET", "recommendations/categories/drinks", null)).contains(id));
        assertTrue(ids(call("GET", "recommendations/referrers/1", null)).contains(id));
        JsonObject content = posted.getAsJsonObject("cover");
        assertEquals("video", content.get("contentType").getAsString());
        // The uploaded body must equal the compressed file byte for byte, not the original video.
        assertArrayEquals(Files.readAllBytes(new File(compressed).toPath()), fetch(content, "body"));
        byte[] cover = fetch(content, "cover");
        // The cover decodes to an image 320 pixels wide, the width of the made video.
        assertEquals(320, BitmapFactory.decodeByteArray(cover, 0, cover.length).getWidth());
    }

    @Test
    public void publishNamesEachMissingFieldInTurn() throws Exception {
        makeVideo();
        storeLogin("13700000002", "seedpass2");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_make_recom).performClick();
        RecomDetailActivity detail = next(main);
        View publish = detail.findViewById(R.id.btn_publish);

        // Each publish tap with a field missing shows a toast naming the first missing field, in a
        // fixed order: media, title, location, description, rating, category.
        publish.performClick();
        assertTrue(toasts(detail).contains("Add a photo or a video"));
        pickVideo(detail);
        publish.performClick();
        assertTrue(toasts(detail).contains("Enter a title"));
        ((EditText) detail.findViewById(R.id.et_title_input)).setText("Coffee by the door");
        publish.performClick();
        assertTrue(toasts(detail).contains("Pick a location"));
        // a nearby place from the location fix
        detail.findViewById(R.id.l_pick_location_holder).performClick();
        LocationPickerActivity location = next(detail);
        waitFor(() -> shows(location, "Blue Kettle Coffee"));
        ((RecyclerView) location.findViewById(R.id.address_list)).getChildAt(0).performClick();
        finishTo(location, detail);
        publish.performClick();
        assertTrue(toasts(detail).contains("Write a description"));
        ((EditText) detail.findViewById(R.id.et_des)).setText("Good beans.");
        publish.performClick();
        assertTrue(toasts(detail).contains("Give your recommendation a rating"));
        detail.findViewById(R.id.rb_recom_index_3).performClick();
        publish.performClick();
        assertTrue(toasts(detail).contains("Pick at least one category"));
        // Lets pending work run for a while. The draft must still be open, and the account's list
        // on the server must still hold its 2 earlier recommendations, so nothing was posted.
        run(500);
        assertFalse(detail.isFinishing());
        assertEquals(2, call("GET", "recommendations/referrers/2", null).getAsJsonArray("items").size());
    }

    @Test
    public void theMediaPickerTakesAPickWhenItsPreselectedListIsNull() throws Exception {
        makeVideo();
        // Starts the picker directly in video mode with a null preselected list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
                .putExtra("loader_mode", "video")
                .putParcelableArrayListExtra("default_list", null);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(dorlarel.mediapicker.R.id.media_grid);
        // Two children: the camera tile and the one video.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // After one pick, the commit button counts 1 of a maximum of 9.
        assertEquals("Done(1/9)", ((Button) picker.findViewById(R.id.commit)).getText().toString());
    }

    /** Picks the test's video in the media picker, which compresses it and closes when the draft has it. */
    private void pickVideo(RecomDetailActivity detail) {
        detail.findViewById(R.id.l_pick_content_holder).performClick();
        MediaPickerActivity picker = next(detail);
        RecyclerView grid = picker.findViewById(dorlarel.mediapicker.R.id.media_grid);
        // the camera tile, then the video
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        // This wait also covers the compression, which has to end before the picker finishes.
        waitFor(picker::isFinishing);
        finishTo(picker, detail);
    }

    /** `from` finished: its result goes to `to`, which then resumes, as Android does. */
    private void finishTo(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Robolectric does not pass a finished activity's result on by itself, so it is delivered
        // to `to` by hand before `to` resumes; without this step the draft would never see the
        // pick.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        backTo(from, to);
        // Runs queued main-thread work so the effects of the result are visible to the next
        // assertions.
        idle();
    }

    private static List<String> toasts(Activity activity) {
        // Toasts are read as the texts inside card_container, so they are found in the activity's
        // own view tree.
        return texts(activity.findViewById(R.id.card_container));
    }

    private static List<String> ids(JsonObject list) {
        List<String> ids = new ArrayList<>();
        // Collects the id of each entry in the response's items array, in order.
        for (JsonElement item : list.getAsJsonArray("items")) {
            ids.add(item.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static byte[] fetch(JsonObject content, String part) throws Exception {
        // Connects without a proxy so a proxy set on the host cannot come between the test and the
        // server's URLs; try-with-resources closes the stream.
        try (InputStream in = new URL(content.getAsJsonObject(part).get("url").getAsString())
                .openConnection(Proxy.NO_PROXY).getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * A 2 s video where the media store lists it (the store names its file, as a camera's would be named), made
     * with the host's ffmpeg.
     */
    private static String makeVideo() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.WIDTH, 320);
        values.put(MediaStore.MediaColumns.HEIGHT, 180);
        // The 2000 ms duration matches the 2 s clip that ffmpeg writes below.
        values.put(MediaStore.Video.VideoColumns.DURATION, 2000L);
        String path = mediaStoreFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values).getPath();
        // Writes a 2 s clip: a 320x180, 25 fps test pattern with a 440 Hz tone, H.264 video and
        // AAC audio; -shortest stops at the end of the shorter stream.
        assertEquals(0, ffmpeg("-v", "error", "-y", "-f", "lavfi", "-i", "testsrc2=size=320x180:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", path));
        return path;
    }

    private static int ffmpeg(String... args) throws Exception {
        // The command is the ffmpeg binary's path followed by the given arguments, so the array is
        // one longer than args.
        String[] command = new String[args.length + 1];
        command[0] = "/usr/bin/ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        // inheritIO sends ffmpeg's output to the test's console; waitFor blocks until the process
        // exits and returns its exit code.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
