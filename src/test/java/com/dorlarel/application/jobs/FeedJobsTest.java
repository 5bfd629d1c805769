/*
 * Checks the main screen's three feed tabs against the in-process server. Rows of the square feed
 * open the detail and author pages, and the feed pages at the list's end and refreshes on a pull.
 * The subscription feed lists rows for a logged-in account and asks for a login otherwise, and the
 * ranking tab offers a follow toggle, a rule dialog and an avatar link. Expected values are read
 * from the server with call before the screens are checked, so the tests follow whatever the seed
 * data holds.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6, 7 and 8: the square feed, the subscription feed and the daily ranking, from the main screen's tabs. */
public class FeedJobsTest extends ScreenTest {

    @Test
    public void squareFeedRowOpensTheDetailAndItsAvatarTheAuthor() throws Exception {
        // The first item of the server's select is the newest, the one the list's first row must
        // show.
        JsonObject newest = call("GET", "recommendations/select", null).getAsJsonArray("items").get(0).getAsJsonObject();
        MainActivity main = startApp();
        waitFor(() -> list(main).getChildCount() > 0);
        View row = list(main).getChildAt(0);
        // A row's title joins the referrer's nickname and the recommendation's title with "
        // recommends ".
        assertEquals(newest.getAsJsonObject("referrer").get("nickname").getAsString() + " recommends "
                + newest.get("title").getAsString(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.fl_content).performClick();
        Activity detail = next(main);
        assertEquals(RecomDetailActivity.class, detail.getClass());
        // The detail screen gets the recommendation's id as its _id extra; the person page below
        // gets the referrer's userId the same way.
        assertEquals(newest.get("id").getAsString(), detail.getIntent().getStringExtra("_id"));
        backTo(detail, main);

        row.findViewById(R.id.iv_avatar).performClick();
        Activity author = next(main);
        assertEquals(PersonActivity.class, author.getClass());
        assertEquals(newest.getAsJsonObject("referrer").get("userId").getAsString(), author.getIntent().getStringExtra("_id"));
    }

    @Test
    public void squareFeedLoadsTheNextPageAtItsEndAndTheFirstAgainOnPull() throws Exception {
        // Four extra posts push the feed beyond a single page of ten.
        String jun = login("13700000002", "seedpass2").get("accessToken").getAsString();
        for (int i = 1; i <= 4; i++) {
            publishPicture(jun, "Extra spot " + i, "food");
        }
        // count=50 fetches the whole feed in one call, giving the size the list must reach once
        // paging ends.
        int total = call("GET", "recommendations/select?count=50", null).getAsJsonArray("items").size();
        MainActivity main = startApp();
        RecyclerView list = list(main);
        // The first page holds ten items.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the end makes the list ask for the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        list.scrollBy(0, 100000);
        waitFor(() -> shows(main, "Mei recommends Hand-pulled noodles"));
        // Half a second after a scroll at the very end, the count has not grown: reaching the end
        // again adds nothing.
        run(500);
        assertEquals(total, list.getAdapter().getItemCount());

        // Posted after the list has loaded, so only a fresh first page can show it.
        publishPicture(jun, "Brand new spot", "food");
        // Back at the top, where a pull counts as a refresh.
        list.scrollToPosition(0);
        idle();
        // The pull is dispatched to the list's parent, the view that wraps the list.
        pull((View) list.getParent());
        // The refresh replaces the list with one page of ten, headed by the new post.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && shows(main, "Jun recommends Brand new spot"));
    }

    @Test
    public void subscriptionFeedListsTheRecommendationsOfTheFollowedPersons() throws Exception {
        storeLogin("13700000003", "seedpass3");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_subscription).performClick();
        // Waits until the subscription fragment has replaced the main fragment and its list holds
        // exactly three rows.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof InterestedRecomFragment
                && list(main).getAdapter().getItemCount() == 3);
        waitFor(() -> shows(main, "Mei recommends Weekend market"));
    }

    @Test
    public void subscriptionTabAsksForALoginWhileLoggedOut() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_subscription).performClick();
        // Without a login the tab opens the account screen instead of the feed.
        assertEquals(AccountActivity.class, next(main).getClass());
    }

    @Test
    public void dailyRankingFollowsShowsItsRuleAndOpensThePersonPage() throws Exception {
        storeLogin("13700000002", "seedpass2");
        MainActivity main = startApp();
        main.findViewById(R.id.btn_ranking).performClick();
        waitFor(() -> row(list(main), "Anna") != null);
        // The person's userId, found with the server's search, is compared with the follower
        // counts and with the page opened later.
        String anna = call("GET", "persons/actions/search?q=Anna", null).getAsJsonArray("items").get(0).getAsJsonObject()
                .get("userId").getAsString();

        CheckBox follow = row(list(main), "Anna").findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());
        // Each click toggles both the button and the server's follower count: 1 after following, 0
        // after unfollowing.
        follow.performClick();
        waitFor(() -> "Following".contentEquals(follow.getText()) && follow.isChecked());
        assertEquals(1, followers(anna));
        follow.performClick();
        waitFor(() -> "Follow".contentEquals(follow.getText()) && !follow.isChecked());
        assertEquals(0, followers(anna));

        main.findViewById(R.id.imgbtn_ranking_rule).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // The latest dialog must be open and show the rules heading.
        assertTrue(rule.isShowing() && texts(rule.getWindow().getDecorView()).contains("Ranking rules"));
        rule.dismiss();

        row(list(main), "Anna").findViewById(R.id.iv_avatar).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
        assertEquals(anna, page.getIntent().getStringExtra("_id"));
    }

    /** The list of the main screen's current tab. */
    private static RecyclerView list(Activity main) {
        // find searches the fragment container for its RecyclerView, so it follows whichever tab
        // is shown.
        return find(main.findViewById(R.id.fragment_main), RecyclerView.class);
    }

    /** A finger pulling the view's content down by 600 pixels and letting go. */
    private static void pull(View view) {
        // All events share one down time t, and each move comes 10 ms after the one before.
        long t = SystemClock.uptimeMillis();
        // From y 10 to 610: a 600-pixel pull in three moves.
        int[] ys = {10, 60, 300, 610};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        // The finger lifts where the last move ended, 50 ms after the down event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }
}
