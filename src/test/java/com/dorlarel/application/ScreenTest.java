/*
 * Gives tests one shared StubServer per class, plus helpers that drive the app's activities
 * through their lifecycle and read back what the screens show. Activities are launched through
 * controllers kept in a map, so next and backTo can later pause, stop, destroy or resume them.
 * waitFor and idle advance the main looper in 50 ms steps while sleeping briefly for background
 * threads. A second group of helpers calls the server's API over HTTP directly, so tests can
 * prepare or check server state without going through screens.
 */
package com.dorlarel.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as BaseApplication builds it from the manifest, against the stand-in server
 * (started once per test class, with its seed content), driven through its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Static, so one server serves every test method of a class; the class-level hooks start and
     * stop it.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        // Port 0 is passed, and tests never hard-code an address; they read it back through
        // baseUrl and apiUrl.
        server.start(0);
        server.seed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // Set again before every test, ahead of any activity the test launches.
        System.setProperty("dorlarel.server", server.baseUrl());
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    /**
     * Kept per test instance, it maps each activity launched here to its controller. An activity
     * started any other way has no entry, so passing it to next or backTo throws a
     * NullPointerException.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts the app from its launcher and waits until the main screen's content shows. */
    protected MainActivity startApp() {
        MainActivity main = launch(ActivityController.of(new MainActivity(),
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        // findViewById gives null until the layout exists, which fails the instanceof test. The
        // screen counts as ready only once fragment_main is a ViewGroup with at least one child.
        waitFor(() -> main.findViewById(R.id.fragment_main) instanceof ViewGroup
                && ((ViewGroup) main.findViewById(R.id.fragment_main)).getChildCount() > 0);
        return main;
    }

    private <T extends Activity> T launch(ActivityController<T> controller) {
        // The activity that setup returns becomes the map key through which next and backTo find
        // this controller later.
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    /**
     * The activity that `from` started last (waiting until it starts one): `from` pauses, the new one is created and
     * resumed, as Android does.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        // peek leaves the started intent queued, so waiting on it does not consume it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, "no activity was started from " + from);
        // get removes the intent, so each call to next handles exactly one start; two starts need
        // two calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only paused, not stopped, which is the state backTo expects when it resumes this
        // activity.
        controllers.get(from).pause();
        try {
            // The class comes from the intent's explicit component, and the intent is passed on so
            // the new activity sees its extras.
            return launch(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back to `to` after the activity above it finished (or is left): the one above pauses, `to` resumes. */
    protected void backTo(Activity from, Activity to) {
        // The activity above goes through pause, stop and destroy in that order, though its
        // controller stays in the map.
        controllers.get(from).pause().stop().destroy();
        // next only paused `to`, so resume is enough to bring it back.
        controllers.get(to).resume();
    }

    /** Lets the main looper and the app's background jobs run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, "timed out waiting");
    }

    private static void waitFor(BooleanSupplier condition, String failure) {
        // The deadline is wall-clock time: every turn sleeps at least 10 ms, so there are at most
        // about 1000 turns, or up to about 50 s of looper time.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once;
        // the deadline is checked only after a failed check.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(failure);
            }
            idle();
        }
    }

    /** One short turn of the main looper and of real time for the background jobs. */
    protected static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // The real sleep gives the app's worker threads time to progress, since they do not
            // follow the looper clock.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app run for the given time. */
    protected static void run(long millis) {
        // Whole idle turns run until the wall clock passes the end, so the total can overrun by
        // one turn; zero or negative millis runs none.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Every visible text under the view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE both stop the walk here, so nothing inside a hidden group is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so a blank label adds no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Each parent comes before its children, and children go in index order; this pre-order
        // walk is what texts means by screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether any visible text on the activity's screen contains the given text. */
    protected static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity.getWindow().getDecorView())) {
            // A substring match, so "followers" also matches "12 followers".
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of the type in the tree under the view, the view itself included. */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, with the first match in child order winning; null comes back when no view
        // matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row (child) of the list that shows the text as one of its visible texts; null if none does. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Each entry is compared as a whole, unlike in shows, so "Tea" does not match a row
            // that shows only "Green tea".
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The square feed's row (its item view) whose texts hold the title, scrolling the feed to it. */
    protected static View feedRow(MainActivity main, String title) {
        // The first RecyclerView inside the main fragment is taken as the feed.
        RecyclerView feed = find(main.findViewById(R.id.fragment_main), RecyclerView.class);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Rows exist only for positions on screen, so each position is scrolled to and the
            // looper turned before its holder is looked up.
            feed.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            // Matches inside the list's joined form, e.g. "[Title, 3 likes]", so part of one text
            // also counts.
            if (row != null && texts(row.itemView).toString().contains(title)) {
                return row.itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The user-center tab while logged in: one's own page, loaded. */
    protected Activity ownPage(MainActivity main) {
        // The user-center button has to start PersonActivity, and the page counts as loaded once a
        // text containing "followers" shows.
        main.findViewById(R.id.imgbtn_user_center).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
        waitFor(() -> shows(page, "followers"));
        return page;
    }

    /** The text of the last percent dialog (an upload's or a compression's) once it closed; null if none showed. */
    protected static String percentShown() {
        String shown = null;
        // Dialogs come in the order they were shown; each one with a tv_percent view is waited on
        // until it closes, and the last such dialog gives the result.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView percent = dialog.findViewById(R.id.tv_percent);
            if (percent != null) {
                // The text is read only after the dialog closes, so it holds the final percentage
                // rather than one from part-way.
                waitFor(() -> !dialog.isShowing());
                shown = percent.getText().toString();
            }
        }
        return shown;
    }

    /**
     * Logs in through the stand-in's API and stores the tokens where the app keeps them, as an earlier login in
     * the app would have; the next start restores them.
     */
    protected static JsonObject storeLogin(String mobile, String password) throws Exception {
        JsonObject tokens = login(mobile, password);
        // These are the keys of the app's own login storage. commit writes synchronously, so the
        // values are in place before the test starts the app.
        prefs().edit()
                .putString("key_access_token", tokens.get("accessToken").getAsString())
                .putString("key_refresh_token", tokens.get("refreshToken").getAsString())
                .putString("key_user_id", tokens.get("userId").getAsString())
                .commit();
        return tokens;
    }

    /** Where the app keeps its login. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("http_shared_preference_name", Context.MODE_PRIVATE);
    }

    /** A login at the stand-in (the app's stored login stays as it is): userId, accessToken, refreshToken. */
    protected static JsonObject login(String mobile, String password) throws Exception {
        // The body is built by string concatenation, with country code 86 and origin self.
        return call("PUT", "users/actions/login", "{\"user\":{\"mobile\":{\"countryCode\":\"86\","
                + "\"mobileNumber\":\"" + mobile + "\"},\"origin\":\"self\",\"password\":\"" + password + "\"}}");
    }

    /** Signs a new person up at the stand-in, as the seed does: userId, accessToken, refreshToken. */
    protected static JsonObject signUp(String mobile, String password) throws Exception {
        String phone = "{\"countryCode\":\"86\",\"mobileNumber\":\"" + mobile + "\"}";
        // The captcha has to be issued first, because the sign-up below sends the code that
        // lastCaptcha reads back for this mobile.
        call("POST", "users/actions/issue_captcha", "{\"mobile\":" + phone + "}");
        return call("POST", "users", "{\"user\":{\"mobile\":" + phone + ",\"password\":\"" + password
                + "\"},\"captchaCode\":\"" + server.lastCaptcha(mobile) + "\"}");
    }

    /** The person as the stand-in holds it. */
    protected static JsonObject person(String personId) {
        try {
            // Checked exceptions become an AssertionError, so this can be called inside waitFor
            // conditions and other lambdas.
            return call("GET", "persons/" + personId, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** How many persons follow the person, as the stand-in counts them. */
    protected static int followers(String personId) {
        // Reads stats.followersCount from the person's JSON; a person without that field makes
        // this throw.
        return person(personId).getAsJsonObject("stats").get("followersCount").getAsInt();
    }

    /**
     * A picture recommendation by the person with the access token, made through the API as the app makes one:
     * the draft, the upload of its picture to the upload host, then the notice that lists it. Returns its id.
     */
    protected static String publishPicture(String token, String title, String... categoryIds) throws Exception {
        // The draft carries the title, the categories and a picture cover of height 240. Ids "a"
        // and "b" join to ["a","b"], while no ids at all give [""]; the new id is read from the
        // reply.
        String id = callAs(token, "POST", "recommendations", "{\"title\":\"" + title + "\",\"categoryIds\":[\""
                + String.join("\",\"", categoryIds) + "\"],\"cover\":{\"contentType\":\"picture\",\"height\":240}}")
                .get("id").getAsString();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 32 by 24 RGB PNG made in memory serves as the uploaded body.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", png);
        uploadPart(token, id, "body", png.toByteArray());
        return id;
    }

    /** The recommendation's part (cover or body) as the app sends it: the upload grant, the upload, the notice. */
    protected static void uploadPart(String token, String id, String part, byte[] data) throws Exception {
        // Step one is the upload grant for this part, which holds the fileKey and the uploadToken.
        JsonObject grant = callAs(token, "PUT", "recommendations/" + id + "/actions/apply_for_upload_token",
                "{\"partOfSection\":\"" + part + "\"}");
        String key = grant.get("fileKey").getAsString();
        // Step two sends the file to the upload host under the granted key, and the host's reply
        // gives its hash.
        String hash = upload(grant.get("uploadToken").getAsString(), key, data);
        // Step three is the notice naming the key and hash, which ties the uploaded file to the
        // recommendation.
        callAs(token, "PUT", "recommendations/" + id + "/actions/notify_file_uploaded",
                "{\"fileId\":\"" + key + "\",\"fileHash\":\"" + hash + "\"}");
    }

    /** The file a new row of the media store's collection names, its folder made: the test writes the media there. */
    protected static File mediaStoreFile(Uri collection, ContentValues values) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri row = resolver.insert(collection, values);
        File file;
        try (Cursor cursor = resolver.query(row, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            // The path comes from the inserted row's DATA column.
            file = new File(cursor.getString(0));
        }
        file.getParentFile().mkdirs();
        return file;
    }

    /** A form upload of the data to the stand-in's upload host, under the key the upload token grants; its hash. */
    protected static String upload(String uploadToken, String key, byte[] data) throws Exception {
        // A fixed boundary, which must not occur inside the data or the form would end early.
        String b = "stand-in-boundary";
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        // Three parts in order, token, key and the file, each opened by the boundary and ended by
        // a blank line before its content.
        form.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + uploadToken + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        form.write(data);
        form.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // Posted to the base URL itself rather than the API path, with no Authorization header;
        // the reply's hash field is returned.
        return JsonParser.parseString(new String(request("POST", server.baseUrl(), null, "multipart/form-data; boundary=" + b,
                form.toByteArray()), StandardCharsets.UTF_8)).getAsJsonObject().get("hash").getAsString();
    }

    /** A call to the stand-in's API as a test's own client (no token). */
    protected static JsonObject call(String method, String path, String body) throws Exception {
        return callAs(null, method, path, body);
    }

    /** A call to the stand-in's API as the person with the access token (none if null); null for an empty answer. */
    protected static JsonObject callAs(String token, String method, String path, String body) throws Exception {
        String reply = new String(request(method, server.apiUrl() + path, token, "application/json",
                body == null ? null : body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        // An empty body gives null, and any other reply has to be a JSON object or getAsJsonObject
        // throws.
        return reply.isEmpty() ? null : JsonParser.parseString(reply).getAsJsonObject();
    }

    private static byte[] request(String method, String url, String token, String type, byte[] body) throws Exception {
        // NO_PROXY keeps system proxy settings from routing these local calls elsewhere.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (token != null) {
            // The token is sent as the whole Authorization value, with no scheme prefix.
            c.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            // A body and a Content-Type are sent only when there is a body, so GET calls send
            // neither.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // For an error status getInputStream throws an IOException, so a failed call fails the
        // test instead of returning the error body.
        return c.getInputStream().readAllBytes();
    }
}
