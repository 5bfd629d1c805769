/*
 * Drives the app's person screens end to end through Robolectric, with helpers from ScreenTest
 * that log in, start the app, wait on asynchronous loads and read the server's state back. Each
 * test logs a seed account in first. It then opens a page either as its owner, where settings show
 * and follow is hidden, or from a feed row as a visitor, where follow shows and settings are gone.
 * Actions are checked twice: on screen, and through calls such as person or followers that read
 * what the server now holds. Pickers are started for a result and walked back with backTo so the
 * page can take the pick.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.StringSignature;
import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.AvatarPickerActivity;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.activity.PersonWorksActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-16: the person page, its cover, the profile settings, cache and feedback. */
public class PersonJobsTest extends ScreenTest {

    @Test
    public void ownPageShowsTheProfileAndOpensTheWorksPage() throws Exception {
        // eight more recommendations by Mei: eleven, one more than a page
        String mei = storeLogin("13700000001", "seedpass1").get("accessToken").getAsString();
        // Publishes eight pictures through the server before the app starts, so the works list
        // needs a second page.
        for (int i = 1; i <= 8; i++) {
            publishPicture(mei, "Mei's spot " + i, "food");
        }
        Activity page = ownPage(startApp());
        assertTrue(shows(page, "Mei"));
        assertTrue(shows(page, "Noodle hunter and weekend walker."));
        assertTrue(shows(page, "From Beijing"));
        assertTrue(shows(page, "2 followers"));
        assertTrue(shows(page, "1 following"));
        // The badge shows the full total of 11, even though the works list first loads only 10.
        assertEquals("11", ((TextView) page.findViewById(R.id.tv_recom_count)).getText().toString());
        // On one's own page the settings button shows and the follow box is INVISIBLE, which keeps
        // its layout space; a visitor's page has the reverse, with settings GONE.
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgbtn_settings).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_follow).getVisibility());

        page.findViewById(R.id.ly_recom_count_container).performClick();
        Activity works = next(page);
        assertEquals(PersonWorksActivity.class, works.getClass());
        RecyclerView list = find(works.findViewById(R.id.fragment_main), RecyclerView.class);
        // The first page holds 10 items; the eleventh arrives only after the scroll below reaches
        // the list's end.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // scrolling to the end loads the next page
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls the new last item into view so its row is bound and its title can be found on
        // screen.
        list.scrollToPosition(10);
        waitFor(() -> shows(works, "Hand-pulled noodles"));

        works.findViewById(R.id.imgbtn_go_top).performClick();
        // On this screen the go-top button finishes the works screen.
        assertTrue(works.isFinishing());
    }

    @Test
    public void followsAndUnfollowsOnAnothersPage() throws Exception {
        // Anna follows Mei (seed): Mei's page seen by Anna shows "followed"
        String mei = login("13700000001", "seedpass1").get("userId").getAsString();
        storeLogin("13700000003", "seedpass3");
        Activity page = openAuthorPage(startApp(), "Weekend market");
        // Waits for both the name and the follower line, since the profile header loads after the
        // page opens.
        waitFor(() -> shows(page, "Mei") && shows(page, "followers"));
        CheckBox follow = page.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertTrue(follow.isClickable());
        assertEquals(View.GONE, page.findViewById(R.id.imgbtn_settings).getVisibility());
        assertEquals("Following", follow.getText().toString());

        // Tapping while the box reads Following unfollows: the count drops from 2 to 1 on screen
        // and on the server, and a second tap restores 2.
        follow.performClick();
        waitFor(() -> "Follow".contentEquals(follow.getText()));
        assertTrue(shows(page, "1 followers"));
        assertEquals(1, followers(mei));

        follow.performClick();
        waitFor(() -> "Following".contentEquals(follow.getText()));
        assertEquals(2, followers(mei));
    }

    @Test
    public void followStateShowsBothSides() throws Exception {
        // Anna follows Mei (seed); Mei does not follow Anna
        storeLogin("13700000001", "seedpass1");
        Activity page = openAuthorPage(startApp(), "Vinyl bar with a live set");
        waitFor(() -> shows(page, "Anna") && shows(page, "followers"));
        CheckBox follow = page.findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());

        // Following someone who already follows back gives the mutual label instead of plain
        // Following; tapping again removes only this side and returns the box to Follow.
        follow.performClick();
        waitFor(() -> "Following each other".contentEquals(follow.getText()));

        follow.performClick();
        waitFor(() -> "Follow".contentEquals(follow.getText()));
    }

    @Test
    public void changesTheCoverPhoto() throws Exception {
        imageInMediaStore("cover.png");
        String mei = storeLogin("13700000001", "seedpass1").get("userId").getAsString();
        Activity page = ownPage(startApp());
        ImageView cover = page.findViewById(R.id.iv_cover_photo);
        // This account has no cover yet, so the view starts empty; a drawable appearing later
        // shows the new upload was loaded.
        assertNull(cover.getDrawable());

        page.findViewById(R.id.ly_change_cover).performClick();
        // The first tap only opens the cover menu; the picker is started from the menu's button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_change_cover_menu_container).getVisibility());
        page.findViewById(R.id.btn_change_cover).performClick();
        // Checks that the picker is started for a result with request code 4; a plain start would
        // give the page no pick back.
        assertEquals(4, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        Activity picker = next(page);
        assertEquals(AvatarPickerActivity.class, picker.getClass());
        pickFirst(picker);
        assertTrue(picker.isFinishing());
        // Returning from the picker lets the page resume and take the pick, after which the server
        // record gains a coverPhoto field.
        backTo(picker, page);

        waitFor(() -> person(mei).has("coverPhoto"));
        waitFor(() -> cover.getDrawable() != null);
        // percentShown must report some progress text, showing the upload ran behind a progress
        // display.
        assertNotNull(percentShown());
    }

    @Test
    public void editsNicknameBioAndCityFromSettings() throws Exception {
        String jun = storeLogin("13700000002", "seedpass2").get("userId").getAsString();
        Activity page = ownPage(startApp());
        page.findViewById(R.id.imgbtn_settings).performClick();
        // The settings panel loads into the same activity, so the wait is for its views to exist
        // and to show the current nickname.
        waitFor(() -> page.findViewById(R.id.ly_nick_name_container) != null
                && "Jun".contentEquals(((TextView) page.findViewById(R.id.et_nick_name)).getText()));

        // nickname: at most 20 characters, save only for a changed, non-empty one
        page.findViewById(R.id.ly_nick_name_container).performClick();
        idle();
        EditText input = page.findViewById(R.id.et_info);
        View save = page.findViewById(R.id.imgbtn_check);
        waitFor(() -> "Jun".contentEquals(input.getText()));
        // Save starts disabled while the text equals the saved nickname, and it stays disabled for
        // empty text.
        assertFalse(save.isEnabled());
        input.setText("");
        assertFalse(save.isEnabled());
        input.setText("Jun the film lover of Beijing");
        // The input keeps at most 20 characters: the 29-character entry is cut to its first 20,
        // "Jun the film lover o".
        assertEquals("Jun the film lover o", input.getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(() -> "Jun the film lover o".equals(person(jun).get("nickname").getAsString()));
        // A successful save closes the editor, so et_info disappears and the settings list shows
        // the new nickname.
        waitFor(() -> shows(page, "Jun the film lover o") && page.findViewById(R.id.et_info) == null);

        // bio
        page.findViewById(R.id.ly_bio_container).performClick();
        idle();
        EditText bio = page.findViewById(R.id.et_info);
        // Matches only the start of the seeded bio, which is enough to know the editor has been
        // filled.
        waitFor(() -> bio.getText().toString().startsWith("Reads on the subway"));
        bio.setText("Films on Fridays.");
        page.findViewById(R.id.imgbtn_check).performClick();
        waitFor(() -> shows(page, "Films on Fridays.") && page.findViewById(R.id.et_info) == null);
        assertEquals("Films on Fridays.", person(jun).get("bio").getAsString());
        // The nickname is checked again to show that a bio update leaves the other profile fields
        // as they were.
        assertEquals("Jun the film lover o", person(jun).get("nickname").getAsString());

        // city from the location fix (a place in Hangzhou)
        System.setProperty("amap.location", "30.200450,120.109870");
        try {
            page.findViewById(R.id.btn_city).performClick();
            waitFor(() -> "Hangzhou".contentEquals(((TextView) page.findViewById(R.id.tv_city)).getText()));
        } finally {
            System.clearProperty("amap.location");
        }
        // The city also reaches the server, and the bio set earlier is unchanged.
        assertEquals("Hangzhou", person(jun).get("city").getAsString());
        assertEquals("Films on Fridays.", person(jun).get("bio").getAsString());
    }

    @Test
    public void changesTheAvatarFromSettings() throws Exception {
        imageInMediaStore("avatar.png");
        String anna = storeLogin("13700000003", "seedpass3").get("userId").getAsString();
        Activity page = ownPage(startApp());
        page.findViewById(R.id.imgbtn_settings).performClick();
        waitFor(() -> page.findViewById(R.id.btn_avatar) != null);

        page.findViewById(R.id.btn_avatar).performClick();
        waitFor(() -> page.findViewById(R.id.iv_avatar) != null);
        View save = page.findViewById(R.id.imgbtn_check);
        // With no new image chosen, the avatar's save button is disabled.
        assertFalse(save.isEnabled());
        page.findViewById(R.id.iv_avatar).performClick();
        assertEquals(4, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        Activity picker = next(page);
        assertEquals(AvatarPickerActivity.class, picker.getClass());
        pickFirst(picker);
        backTo(picker, page);
        // The save button enables only once the picked image is back on the page, so this wait
        // also covers delivery of the result.
        waitFor(save::isEnabled);

        save.performClick();
        waitFor(() -> person(anna).has("avatar"));
        // After saving, the avatar editor closes and the settings list with its avatar button
        // returns.
        waitFor(() -> page.findViewById(R.id.iv_avatar) == null && page.findViewById(R.id.btn_avatar) != null);
        assertNotNull(percentShown());
    }

    @Test
    public void clearsTheImageCacheAndSendsFeedback() throws Exception {
        storeLogin("13700000002", "seedpass2");
        Activity page = ownPage(startApp());
        page.findViewById(R.id.imgbtn_settings).performClick();
        waitFor(() -> page.findViewById(R.id.btn_clear_cache) != null);

        // an image in Glide's disk cache
        DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()),
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
        Key image = new StringSignature("cached image");
        // The writer fills the cache file with an 8x8 PNG and returns true so the entry is
        // committed; a write failure becomes an AssertionError and fails the test.
        cache.put(image, file -> {
            try {
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
                return true;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(cache.get(image));
        page.findViewById(R.id.btn_clear_cache).performClick();
        // The clear does not finish at once, so the test polls until the key is gone.
        waitFor(() -> cache.get(image) == null);

        // This slot button opens the feedback editor, which reuses et_info and imgbtn_check.
        page.findViewById(R.id.btn_split_slot).performClick();
        waitFor(() -> page.findViewById(R.id.et_info) != null);
        EditText input = page.findViewById(R.id.et_info);
        View send = page.findViewById(R.id.imgbtn_check);
        input.setText("");
        // Send is disabled while the feedback is empty.
        assertFalse(send.isEnabled());
        input.setText("Please add a dark mode.");
        assertTrue(send.isEnabled());
        send.performClick();
        // The server's stored feedback must contain the text; afterwards the editor closes back to
        // the settings list.
        waitFor(() -> server.feedback().contains("Please add a dark mode."));
        waitFor(() -> page.findViewById(R.id.et_info) == null && page.findViewById(R.id.btn_split_slot) != null);
    }

    /** An image row in the device's media store, with a small PNG as its file. */
    private static void imageInMediaStore(String name) throws Exception {
        // Width and height match the 32x24 PNG written to the row's file, so the listed size
        // agrees with the image.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.WIDTH, 32);
        values.put(MediaStore.MediaColumns.HEIGHT, 24);
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png",
                mediaStoreFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** Taps the first image of the picker's grid (after the camera tile). */
    private static void pickFirst(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        // Child 0 is the camera tile, so at least two children must exist before the first image,
        // at index 1, can be tapped.
        waitFor(() -> grid.getChildCount() >= 2);
        grid.getChildAt(1).performClick();
    }

    /** Taps the author's avatar on the square feed's row with this title: the author's page. */
    private Activity openAuthorPage(MainActivity main, String title) {
        // Tapping the avatar rather than the row body opens the author's page; the class check
        // fails the test if another screen opens.
        feedRow(main, title).findViewById(R.id.iv_avatar).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
        return page;
    }
}
