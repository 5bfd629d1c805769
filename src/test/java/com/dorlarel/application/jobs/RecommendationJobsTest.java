/*
 * Opens recommendations from the square feed and checks their detail screen: content, map, video
 * start, likes and comments. Test data comes from seed accounts and from posts made straight to
 * the server's API with call, callAs, signUp and uploadPart. Results are checked both on screen
 * and through listOf and recomId, which look a recommendation up by its title. openDetail reaches
 * a detail through a feed row, while send, comments, comment and avatars drive and read the likes
 * and comments lists inside it. Some checks read private fields of BaseRecomDetailFragment by
 * reflection, so renaming those fields breaks these tests.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.AccountActivity;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.activity.RecomDetailActivity;
import com.dorlarel.application.presentation.base.BaseRecomDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dorlarel.ijkvideoview.widget.IjkVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 9-11: a recommendation's detail opened from the square feed, its likes and its comments. */
public class RecommendationJobsTest extends ScreenTest {

    @Test
    public void detailShowsTheRecommendationOpensItsAuthorAndGoesBack() throws Exception {
        Activity detail = openDetail(startApp(), "Weekend market");
        waitFor(() -> shows(detail, "Fresh fruit, handmade bags and snacks every Sunday morning."));
        waitFor(() -> shows(detail, "Wangjing Sunday Market"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_content_image).getVisibility());
        // The seeded rating of 2 shows as the checked button of the rating group.
        assertEquals(R.id.rb_recom_index_2, ((RadioGroup) detail.findViewById(R.id.rg_recom_index)).getCheckedRadioButtonId());
        // Reads the fragment's private marker by reflection to check that it stands on the
        // recommendation's place, to within 1e-6 degrees.
        Field marker = BaseRecomDetailFragment.class.getDeclaredField("marker");
        marker.setAccessible(true);
        LatLng position = ((Marker) marker.get(((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main))).getPosition();
        assertEquals(39.99390, position.latitude, 1e-6);
        assertEquals(116.47290, position.longitude, 1e-6);

        detail.findViewById(R.id.btn_author).performClick();
        Activity person = next(detail);
        assertEquals(PersonActivity.class, person.getClass());
        // The author page is opened for the seed author's user id, passed as the "_id" extra.
        assertEquals(login("13700000001", "seedpass1").get("userId").getAsString(), person.getIntent().getStringExtra("_id"));
        backTo(person, detail);

        detail.findViewById(R.id.imgbtn_back).performClick();
        // The back button finishes the detail.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailMapIsTheOneShownAfterItsViewIsMadeAgain() throws Exception {
        Activity detail = openDetail(startApp(), "Weekend market");
        waitFor(() -> shows(detail, "Wangjing Sunday Market"));
        FragmentManager fragments = ((FragmentActivity) detail).getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.fragment_main);
        // the view goes and comes back while the fragment lives on, as under a back stack entry
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        Field map = BaseRecomDetailFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        // The fragment's map field must be the map of the newly made MapView, not the one from the
        // destroyed view.
        assertSame(((MapView) fragment.getView().findViewById(R.id.map)).getMap(), map.get(fragment));
    }

    @Test
    public void videoDetailOffersAStartButtonWhenItMayNotPlayAtOnce() throws Exception {
        String token = login("13700000002", "seedpass2").get("accessToken").getAsString();
        // Posts a video recommendation directly through the API, with a cover 240 pixels high.
        String id = callAs(token, "POST", "recommendations", "{\"title\":\"Night run\",\"briefing\":\"A loop by the river.\","
                + "\"recmdIndex\":3,\"categoryIds\":[\"travel\"],\"cover\":{\"contentType\":\"video\",\"height\":240}}")
                .get("id").getAsString();
        // Both parts are uploaded under the new id, so the record has cover and body content.
        uploadPart(token, id, "cover", new byte[] {1, 2, 3, 4});
        uploadPart(token, id, "body", new byte[] {1, 2, 3, 4});
        // Robolectric's network is a mobile (metered) one: no auto-play
        Activity detail = openDetail(startApp(), "Night run");
        IjkVideoView video = detail.findViewById(R.id.vv_content_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // Without auto-play, the start button becomes visible and the video stays stopped.
        waitFor(() -> detail.findViewById(R.id.ib_start_video).getVisibility() == View.VISIBLE);
        assertFalse(video.isPlaying());
        // the detail's other parts (likes, comments) finish loading before the person taps start
        run(1000);

        detail.findViewById(R.id.ib_start_video).performClick();
        waitFor(video::isPlaying);
        // Once the video plays, the control overlay is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.fl_video_control).getVisibility());
    }

    @Test
    public void likeTogglesAndTheCountAndLikersFollow() throws Exception {
        storeLogin("13700000002", "seedpass2");
        Activity detail = openDetail(startApp(), "Vinyl bar with a live set");
        // Waits for both the count text and the avatar list, which load separately; this account
        // has not liked the recommendation yet.
        waitFor(() -> shows(detail, "1 likes") && avatars(detail).size() == 1);
        ToggleButton like = detail.findViewById(R.id.tgbtn_like);
        assertFalse(like.isChecked());

        like.performClick();
        // Liking raises the count from 1 to 2 on screen, adds an avatar and adds a like on the
        // server; unliking reverses all three.
        waitFor(() -> shows(detail, "2 likes") && avatars(detail).size() == 2);
        assertTrue(like.isChecked());
        assertEquals(2, listOf("Vinyl bar with a live set", "likes").size());

        like.performClick();
        waitFor(() -> shows(detail, "1 likes") && avatars(detail).size() == 1);
        assertFalse(like.isChecked());
        assertEquals(1, listOf("Vinyl bar with a live set", "likes").size());

        // The remaining liker's avatar opens that person's page, here the seed author's.
        avatars(detail).get(0).performClick();
        Activity person = next(detail);
        assertEquals(PersonActivity.class, person.getClass());
        assertEquals(login("13700000001", "seedpass1").get("userId").getAsString(), person.getIntent().getStringExtra("_id"));
    }

    @Test
    public void commentsPanelShowsPostsAndDeletesOnesOwn() throws Exception {
        storeLogin("13700000003", "seedpass3");
        Activity detail = openDetail(startApp(), "Quiet corner bookshop");
        View panel = detail.findViewById(R.id.root);
        // With zero comments, the panel stays GONE until the comment button shows it.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString().equals("0"));
        assertEquals(View.GONE, panel.getVisibility());
        detail.findViewById(R.id.btn_comment).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        send(detail, "Which floor has the reading table?");
        waitFor(() -> comments(detail).contains("Which floor has the reading table?"));
        JsonObject posted = listOf("Quiet corner bookshop", "comments").get(0).getAsJsonObject();
        assertEquals("Which floor has the reading table?", posted.get("content").getAsString());
        // A plain comment has no replyToActor.
        assertNull(posted.get("replyToActor"));

        // Tapping one's own comment opens the bottom menu with delete; deleting removes the
        // comment from the list and from the server.
        comment(detail, "Which floor has the reading table?").performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_bottom_menu).getVisibility());
        detail.findViewById(R.id.btn_delete_comment).performClick();
        waitFor(() -> !comments(detail).contains("Which floor has the reading table?"));
        assertEquals(0, listOf("Quiet corner bookshop", "comments").size());

        // A second tap on the comment button hides the panel again.
        detail.findViewById(R.id.btn_comment).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tappingAnotherPersonsCommentRepliesToThem() throws Exception {
        storeLogin("13700000003", "seedpass3");
        Activity detail = openDetail(startApp(), "Hand-pulled noodles");
        detail.findViewById(R.id.btn_comment).performClick();
        waitFor(() -> comments(detail).contains("Went there yesterday, the broth is great."));

        comment(detail, "Went there yesterday, the broth is great.").performClick();
        EditText input = detail.findViewById(R.id.et_input);
        // Tapping another person's comment fills the input with "@", their nickname and a colon.
        assertEquals("@Jun:", input.getText().toString());
        // The sent text keeps that prefix, yet the stored content is only the text after it, and
        // replyToActor names the author of the tapped comment.
        send(detail, input.getText() + "is it spicy?");
        waitFor(() -> comments(detail).contains("is it spicy?"));
        JsonObject reply = listOf("Hand-pulled noodles", "comments").get(0).getAsJsonObject();
        assertEquals("is it spicy?", reply.get("content").getAsString());
        assertEquals(login("13700000002", "seedpass2").get("userId").getAsString(),
                reply.getAsJsonObject("replyToActor").get("userId").getAsString());
    }

    @Test
    public void deletingAnotherPersonsCommentIsRefusedAndLogsOut() throws Exception {
        storeLogin("13700000003", "seedpass3");
        Activity detail = openDetail(startApp(), "Weekend market");
        detail.findViewById(R.id.btn_comment).performClick();
        waitFor(() -> comments(detail).contains("The dumpling stall is the best part."));
        // Takes the id of a comment on another recommendation, written by another account.
        String meisComment = listOf("Flat white done right", "comments").get(0).getAsJsonObject().get("id").getAsString();

        // Anna's own comment offers delete; the id the menu then holds is Mei's comment
        comment(detail, "The dumpling stall is the best part.").performClick();
        // Overwrites the id held in the delete button's tag, so the delete request is sent for a
        // comment the logged-in account does not own.
        detail.findViewById(R.id.btn_delete_comment).setTag(R.id.tag_comment_id, meisComment);
        detail.findViewById(R.id.btn_delete_comment).performClick();

        // the stand-in answers 10104: the app drops the login and opens the login screen
        assertEquals(AccountActivity.class, next(detail).getClass());
        assertEquals(1, listOf("Flat white done right", "comments").size());
        assertEquals(1, listOf("Weekend market", "comments").size());
    }

    @Test
    public void likingOrCommentingLoggedOutLeadsToLogin() throws Exception {
        Activity detail = openDetail(startApp(), "Weekend market");
        waitFor(() -> shows(detail, "2 likes"));
        // Logged out, tapping like opens the login screen, and the server still holds 2 likes.
        detail.findViewById(R.id.tgbtn_like).performClick();
        Activity login = next(detail);
        assertEquals(AccountActivity.class, login.getClass());
        assertEquals(2, listOf("Weekend market", "likes").size());
        backTo(login, detail);

        detail.findViewById(R.id.btn_comment).performClick();
        send(detail, "Nice!");
        // Sending a comment while logged out also opens the login screen and posts nothing.
        assertEquals(AccountActivity.class, next(detail).getClass());
        assertEquals(1, listOf("Weekend market", "comments").size());
    }

    @Test
    public void likersAndCommentsLoadMoreAtTheirEnd() throws Exception {
        String id = recomId("Late show cinema");
        // i runs from 10 to 20: eleven new accounts each add one like and five comments, giving 11
        // likers and 55 new comments.
        for (int i = 10; i < 21; i++) {
            String token = signUp("137000001" + i, "newpass" + i).get("accessToken").getAsString();
            callAs(token, "POST", "likes", "{\"recmdId\":\"" + id + "\"}");
            for (int j = 0; j < 5; j++) {
                callAs(token, "POST", "comments", "{\"recmdId\":\"" + id + "\",\"content\":\"Comment " + i + j + "\"}");
            }
        }
        Activity detail = openDetail(startApp(), "Late show cinema");
        // likers come 10 a page, comments 50
        RecyclerView likers = find(detail.findViewById(R.id.fragment_likes), RecyclerView.class);
        waitFor(() -> likers.getAdapter().getItemCount() == 10);
        // A horizontal scroll to the end of the likers list loads its second page, so the count
        // goes from 10 to 11.
        likers.scrollBy(10000, 0);
        waitFor(() -> likers.getAdapter().getItemCount() == 11);

        detail.findViewById(R.id.btn_comment).performClick();
        RecyclerView comments = find(detail.findViewById(R.id.fragment_comments), RecyclerView.class);
        waitFor(() -> comments.getAdapter().getItemCount() == 50);
        // Scrolls in steps inside the wait until the second page arrives: 50 comments first, then
        // 57 in all, the 55 new ones plus two already there.
        waitFor(() -> {
            comments.scrollBy(0, 1000);
            return comments.getAdapter().getItemCount() == 57;
        });
    }

    /** Opens the detail of the square feed's row with the title, scrolling the feed to it. */
    private Activity openDetail(MainActivity main, String title) {
        // Taps the row's content area, which opens the detail rather than the author's page.
        feedRow(main, title).findViewById(R.id.fl_content).performClick();
        Activity detail = next(main);
        assertEquals(RecomDetailActivity.class, detail.getClass());
        return detail;
    }

    /** Sends the text from the comment input, as the keyboard's send key does. */
    private static void send(Activity detail, String text) {
        EditText input = detail.findViewById(R.id.et_input);
        input.setText(text);
        // Fires the send editor action directly, as the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The texts of the comments the panel's list shows. */
    private static List<String> comments(Activity detail) {
        List<String> out = new ArrayList<>();
        RecyclerView list = find(detail.findViewById(R.id.fragment_comments), RecyclerView.class);
        // The null check lets the list be read before the comments fragment has made it; only
        // laid-out rows are counted.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    /** The row of the comment with the text. */
    private static View comment(Activity detail, String text) {
        RecyclerView list = find(detail.findViewById(R.id.fragment_comments), RecyclerView.class);
        // Searches only the rows currently laid out, so the comment must be on screen; a miss
        // fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_content)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /** The avatars the likers list shows. */
    private static List<View> avatars(Activity detail) {
        List<View> out = new ArrayList<>();
        RecyclerView list = find(detail.findViewById(R.id.fragment_likes), RecyclerView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(R.id.iv_avatar));
        }
        return out;
    }

    /** The likes or comments the stand-in holds on the recommendation with the title, newest first. */
    private static JsonArray listOf(String title, String which) throws Exception {
        // count=100 asks for up to 100 items, more than the data here holds.
        return call("GET", "recommendations/" + recomId(title) + "/" + which + "?count=100", null).getAsJsonArray("items");
    }

    private static String recomId(String title) throws Exception {
        // Scans the first 100 recommendations from select for an exact title match; a missing
        // title fails the test.
        for (JsonElement r : call("GET", "recommendations/select?count=100", null).getAsJsonArray("items")) {
            if (r.getAsJsonObject().get("title").getAsString().equals(title)) {
                return r.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no recommendation " + title);
    }
}
