package com.dorlarel.application.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        for (int i = 1; i <= 8; i++) {
            publish(mei, "Mei's spot " + i);
        }
        Activity page = ownPage(startApp());
        assertTrue(shows(page, "Mei"));
        assertTrue(shows(page, "Noodle hunter and weekend walker."));
        assertTrue(shows(page, "From Beijing"));
        assertTrue(shows(page, "2 followers"));
        assertTrue(shows(page, "1 following"));
        assertEquals("11", ((TextView) page.findViewById(R.id.tv_recom_count)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgbtn_settings).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_follow).getVisibility());

        page.findViewById(R.id.ly_recom_count_container).performClick();
        Activity works = next(page);
        assertEquals(PersonWorksActivity.class, works.getClass());
        RecyclerView list = findRecycler(works.findViewById(R.id.fragment_main));
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // scrolling to the end loads the next page
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor(() -> shows(works, "Hand-pulled noodles"));

        works.findViewById(R.id.imgbtn_go_top).performClick();
        assertTrue(works.isFinishing());
    }

    @Test
    public void followsAndUnfollowsOnAnothersPage() throws Exception {
        // Anna follows Mei (seed): Mei's page seen by Anna shows "followed"
        storeLogin("13700000003", "seedpass3");
        Activity page = openAuthorPage(startApp(), "Weekend market");
        waitFor(() -> shows(page, "Mei") && shows(page, "followers"));
        CheckBox follow = page.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertTrue(follow.isClickable());
        assertEquals(View.GONE, page.findViewById(R.id.imgbtn_settings).getVisibility());
        assertEquals("Following", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "Follow".contentEquals(follow.getText()));
        assertTrue(shows(page, "1 followers"));
        assertEquals(1, followers("13700000001"));

        follow.performClick();
        waitFor(() -> "Following".contentEquals(follow.getText()));
        assertEquals(2, followers("13700000001"));
    }

    @Test
    public void followStateShowsBothSides() throws Exception {
        // Anna follows Mei (seed); Mei does not follow Anna
        storeLogin("13700000001", "seedpass1");
        Activity page = openAuthorPage(startApp(), "Vinyl bar with a live set");
        waitFor(() -> shows(page, "Anna") && shows(page, "followers"));
        CheckBox follow = page.findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());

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
        assertNull(cover.getDrawable());

        page.findViewById(R.id.ly_change_cover).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_change_cover_menu_container).getVisibility());
        page.findViewById(R.id.btn_change_cover).performClick();
        assertEquals(4, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        Activity picker = next(page);
        assertEquals(AvatarPickerActivity.class, picker.getClass());
        pickFirst(picker);
        assertTrue(picker.isFinishing());
        backTo(picker, page);

        waitFor(() -> person(mei).has("coverPhoto"));
        waitFor(() -> cover.getDrawable() != null);
        assertUploadProgressShown();
    }

    @Test
    public void editsNicknameBioAndCityFromSettings() throws Exception {
        String jun = storeLogin("13700000002", "seedpass2").get("userId").getAsString();
        Activity page = ownPage(startApp());
        page.findViewById(R.id.imgbtn_settings).performClick();
        waitFor(() -> page.findViewById(R.id.ly_nick_name_container) != null
                && "Jun".contentEquals(((TextView) page.findViewById(R.id.et_nick_name)).getText()));

        // nickname: at most 20 characters, save only for a changed, non-empty one
        page.findViewById(R.id.ly_nick_name_container).performClick();
        idle();
        EditText input = page.findViewById(R.id.et_info);
        View save = page.findViewById(R.id.imgbtn_check);
        waitFor(() -> "Jun".contentEquals(input.getText()));
        assertFalse(save.isEnabled());
        input.setText("");
        assertFalse(save.isEnabled());
        input.setText("Jun the film lover of Beijing");
        assertEquals("Jun the film lover o", input.getText().toString());
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(() -> "Jun the film lover o".equals(person(jun).get("nickname").getAsString()));
        waitFor(() -> shows(page, "Jun the film lover o") && page.findViewById(R.id.et_info) == null);

        // bio
        page.findViewById(R.id.ly_bio_container).performClick();
        idle();
        EditText bio = page.findViewById(R.id.et_info);
        waitFor(() -> bio.getText().toString().startsWith("Reads on the subway"));
        bio.setText("Films on Fridays.");
        page.findViewById(R.id.imgbtn_check).performClick();
        waitFor(() -> shows(page, "Films on Fridays.") && page.findViewById(R.id.et_info) == null);
        assertEquals("Films on Fridays.", person(jun).get("bio").getAsString());
        assertEquals("Jun the film lover o", person(jun).get("nickname").getAsString());

        // city from the location fix (a place in Hangzhou)
        System.setProperty("amap.location", "30.200450,120.109870");
        try {
            page.findViewById(R.id.btn_city).performClick();
            waitFor(() -> "Hangzhou".contentEquals(((TextView) page.findViewById(R.id.tv_city)).getText()));
        } finally {
            System.clearProperty("amap.location");
        }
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
        assertFalse(save.isEnabled());
        page.findViewById(R.id.iv_avatar).performClick();
        assertEquals(4, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        Activity picker = next(page);
        assertEquals(AvatarPickerActivity.class, picker.getClass());
        pickFirst(picker);
        backTo(picker, page);
        waitFor(save::isEnabled);

        save.performClick();
        waitFor(() -> person(anna).has("avatar"));
        waitFor(() -> page.findViewById(R.id.iv_avatar) == null && page.findViewById(R.id.btn_avatar) != null);
        assertUploadProgressShown();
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
        waitFor(() -> cache.get(image) == null);

        page.findViewById(R.id.btn_split_slot).performClick();
        waitFor(() -> page.findViewById(R.id.et_info) != null);
        EditText input = page.findViewById(R.id.et_info);
        View send = page.findViewById(R.id.imgbtn_check);
        input.setText("");
        assertFalse(send.isEnabled());
        input.setText("Please add a dark mode.");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> server.feedback().contains("Please add a dark mode."));
        waitFor(() -> page.findViewById(R.id.et_info) == null && page.findViewById(R.id.btn_split_slot) != null);
    }

    /** The upload's percent dialog was shown and is gone. */
    private static void assertUploadProgressShown() {
        Dialog percent = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_percent) != null) {
                percent = dialog;
            }
        }
        assertNotNull(percent);
        Dialog shown = percent;
        waitFor(() -> !shown.isShowing());
    }

    /** The user-center tab while logged in: one's own page, loaded. */
    private Activity ownPage(MainActivity main) {
        main.findViewById(R.id.imgbtn_user_center).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
        waitFor(() -> shows(page, "followers"));
        return page;
    }

    /** An image row in the device's media store, with a small PNG as its file. */
    private static void imageInMediaStore(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.WIDTH, 32);
        values.put(MediaStore.MediaColumns.HEIGHT, 24);
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** Taps the first image of the picker's grid (after the camera tile). */
    private static void pickFirst(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.media_grid);
        waitFor(() -> grid.getChildCount() >= 2);
        grid.getChildAt(1).performClick();
    }

    /** Taps the author's avatar on the square feed's row with this title: the author's page. */
    private Activity openAuthorPage(MainActivity main, String title) {
        RecyclerView feed = findRecycler(main.findViewById(R.id.fragment_main));
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).toString().contains(title)) {
                row.itemView.findViewById(R.id.iv_avatar).performClick();
                Activity page = next(main);
                assertEquals(PersonActivity.class, page.getClass());
                return page;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int followers(String mobile) throws Exception {
        String id = login(mobile, "seedpass" + mobile.charAt(mobile.length() - 1)).get("userId").getAsString();
        return person(id).getAsJsonObject("stats").get("followersCount").getAsInt();
    }

    /** The person as the stand-in holds it. */
    private static JsonObject person(String userId) {
        try {
            return call("GET", "persons/" + userId, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject login(String mobile, String password) throws Exception {
        return call("PUT", "users/actions/login", "{\"user\":{\"mobile\":{\"countryCode\":\"86\","
                + "\"mobileNumber\":\"" + mobile + "\"},\"origin\":\"self\",\"password\":\"" + password + "\"}}");
    }

    /** A picture recommendation by the person with this token, made through the API as the app makes one. */
    private static void publish(String token, String title) throws Exception {
        String id = callAs(token, "POST", "recommendations", "{\"title\":\"" + title + "\",\"briefing\":\"A spot.\","
                + "\"recmdIndex\":2,\"categoryIds\":[\"food\"],\"cover\":{\"contentType\":\"picture\",\"height\":240}}")
                .get("id").getAsString();
        JsonObject grant = callAs(token, "PUT", "recommendations/" + id + "/actions/apply_for_upload_token",
                "{\"recommendationId\":\"" + id + "\",\"partOfSection\":\"body\"}");
        String key = grant.get("fileKey").getAsString();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        form.write(("--b\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + grant.get("uploadToken").getAsString()
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key
                + "\r\n--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", form);
        form.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        String hash = JsonParser.parseString(new String(request("POST", server.baseUrl(), null, "multipart/form-data; boundary=b",
                form.toByteArray()), StandardCharsets.UTF_8)).getAsJsonObject().get("hash").getAsString();
        callAs(token, "PUT", "recommendations/" + id + "/actions/notify_file_uploaded",
                "{\"recommendationId\":\"" + id + "\",\"fileId\":\"" + key + "\",\"fileHash\":\"" + hash + "\"}");
    }

    /** A call to the stand-in's API as the person whose access token is given. */
    private static JsonObject callAs(String token, String method, String path, String body) throws Exception {
        String reply = new String(request(method, server.apiUrl() + path, token, "application/json",
                body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        return reply.trim().isEmpty() ? null : JsonParser.parseString(reply).getAsJsonObject();
    }

    private static byte[] request(String method, String url, String token, String type, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        c.setRequestProperty("Content-Type", type);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return c.getInputStream().readAllBytes();
    }
}
