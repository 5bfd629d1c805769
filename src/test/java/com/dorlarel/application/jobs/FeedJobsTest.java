package com.dorlarel.application.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.AccountActivity;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.activity.RecomDetailActivity;
import com.dorlarel.application.presentation.fragment.InterestedRecomFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6, 7 and 8: the square feed, the subscription feed and the daily ranking, from the main screen's tabs. */
public class FeedJobsTest extends ScreenTest {

    @Test
    public void squareFeedRowOpensTheDetailAndItsAvatarTheAuthor() throws Exception {
        JsonObject newest = call("GET", "recommendations/select", null).getAsJsonArray("items").get(0).getAsJsonObject();
        MainActivity main = startApp();
        waitFor(() -> list(main).getChildCount() > 0);
        View row = list(main).getChildAt(0);
        assertEquals(newest.getAsJsonObject("referrer").get("nickname").getAsString() + " recommends "
                + newest.get("title").getAsString(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.fl_content).performClick();
        Activity detail = next(main);
        assertEquals(RecomDetailActivity.class, detail.getClass());
        assertEquals(newest.get("id").getAsString(), detail.getIntent().getStringExtra("_id"));
        backTo(detail, main);

        row.findViewById(R.id.iv_avatar).performClick();
        Activity author = next(main);
        assertEquals(PersonActivity.class, author.getClass());
        assertEquals(newest.getAsJsonObject("referrer").get("userId").getAsString(), author.getIntent().getStringExtra("_id"));
    }

    @Test
    public void squareFeedLoadsTheNextPageAtItsEndAndTheFirstAgainOnPull() throws Exception {
        for (int i = 1; i <= 4; i++) {
            publish("13700000002", "seedpass2", "Extra spot " + i);
        }
        int total = call("GET", "recommendations/select?count=50", null).getAsJsonArray("items").size();
        MainActivity main = startApp();
        RecyclerView list = list(main);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        list.scrollBy(0, 100000);
        waitFor(() -> shows(main, "Mei recommends Hand-pulled noodles"));
        run(500);
        assertEquals(total, list.getAdapter().getItemCount());

        publish("13700000002", "seedpass2", "Brand new spot");
        list.scrollToPosition(0);
        idle();
        pull((View) list.getParent());
        waitFor(() -> list.getAdapter().getItemCount() == 10 && shows(main, "Jun recommends Brand new spot"));
    }

    @Test
    public void subscriptionFeedListsTheRecommendationsOfTheFollowedPersons() throws Exception {
        storeLogin("13700000003", "seedpass3");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_subscription).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof InterestedRecomFragment
                && list(main).getAdapter().getItemCount() == 3);
        assertTrue(shows(main, "Mei recommends Weekend market"));
    }

    @Test
    public void subscriptionTabAsksForALoginWhileLoggedOut() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_subscription).performClick();
        assertEquals(AccountActivity.class, next(main).getClass());
    }

    @Test
    public void dailyRankingFollowsShowsItsRuleAndOpensThePersonPage() throws Exception {
        storeLogin("13700000002", "seedpass2");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_ranking).performClick();
        waitFor(() -> rowOf(main, "Anna") != null);
        String anna = call("GET", "persons/actions/search?q=Anna", null).getAsJsonArray("items").get(0).getAsJsonObject()
                .get("userId").getAsString();

        CheckBox follow = rowOf(main, "Anna").findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "Following".contentEquals(follow.getText()) && follow.isChecked());
        assertEquals(1, followers(anna));
        follow.performClick();
        waitFor(() -> "Follow".contentEquals(follow.getText()) && !follow.isChecked());
        assertEquals(0, followers(anna));

        main.findViewById(R.id.imgbtn_ranking_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing() && texts(rule.getWindow().getDecorView()).contains("Ranking rules"));
        rule.dismiss();

        rowOf(main, "Anna").findViewById(R.id.iv_avatar).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
        assertEquals(anna, page.getIntent().getStringExtra("_id"));
    }

    private static int followers(String userId) {
        try {
            return call("GET", "persons/" + userId, null).getAsJsonObject("stats").get("followersCount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View rowOf(Activity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                return row;
            }
        }
        return null;
    }

    /** The list of the main screen's current tab. */
    private static RecyclerView list(Activity main) {
        return find((ViewGroup) main.findViewById(R.id.fragment_main), RecyclerView.class);
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pulling the view's content down by 600 pixels and letting go. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 60, 300, 610};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }

    /**
     * A picture recommendation by the person with this login, made through the API as the app makes one: the
     * draft, the upload of its picture to the upload host, then the notice that lists it.
     */
    private static void publish(String mobile, String password, String title) throws Exception {
        String token = call("PUT", "users/actions/login", "{\"user\":{\"mobile\":{\"countryCode\":\"86\",\"mobileNumber\":\""
                + mobile + "\"},\"origin\":\"self\",\"password\":\"" + password + "\"}}").get("accessToken").getAsString();
        String id = send("POST", "recommendations", token, "{\"title\":\"" + title + "\",\"briefing\":\"Worth a visit.\","
                + "\"recmdIndex\":2,\"categoryIds\":[\"food\"],\"cover\":{\"contentType\":\"picture\",\"height\":240}}").get("id").getAsString();
        JsonObject grant = send("PUT", "recommendations/" + id + "/actions/apply_for_upload_token", token,
                "{\"recommendationId\":\"" + id + "\",\"partOfSection\":\"body\"}");
        String key = grant.get("fileKey").getAsString();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        String[][] fields = {{"token", grant.get("uploadToken").getAsString()}, {"key", key}};
        for (String[] field : fields) {
            form.write(("--b\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        form.write("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        form.write(png.toByteArray());
        form.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        String hash = JsonParser.parseString(new String(post(server.baseUrl(), null, "multipart/form-data; boundary=b",
                form.toByteArray()), StandardCharsets.UTF_8)).getAsJsonObject().get("hash").getAsString();

        send("PUT", "recommendations/" + id + "/actions/notify_file_uploaded", token,
                "{\"recommendationId\":\"" + id + "\",\"fileId\":\"" + key + "\",\"fileHash\":\"" + hash + "\"}");
    }

    /** A call to the stand-in's API with the given access token. */
    private static JsonObject send(String method, String path, String token, String body) throws Exception {
        String reply = new String(request(method, server.apiUrl() + path, token, "application/json",
                body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        return reply.trim().isEmpty() ? null : JsonParser.parseString(reply).getAsJsonObject();
    }

    private static byte[] post(String url, String token, String type, byte[] body) throws Exception {
        return request("POST", url, token, type, body);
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
