/*
 * Drives the search screen through its UI on top of ScreenTest. Each test seeds data through
 * server calls or a stored login, starts the app and taps the main screen's search button. It then
 * polls the view tree with waitFor until the expected texts appear. The helpers at the end find
 * views by exact visible text and reach the list inside ly_refresh, which serves both a category
 * feed and the person results, so the same RecyclerView checks fit either page. Back and cancel
 * are checked by waiting for the category grid and the person-search button to show again.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.activity.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 17 and 18: the category grid with its feeds, and the person search, from the main screen's search button. */
public class SearchJobsTest extends ScreenTest {

    @Test
    public void showsTheCategoryGridAndPagesACategoryFeed() throws Exception {
        // The access token is read from the login JSON and used to publish nine pictures under
        // "food", so the Food feed holds more than one page.
        String token = login("13700000003", "seedpass3").get("accessToken").getAsString();
        for (int i = 1; i <= 9; i++) {
            publishPicture(token, "Dumplings " + i, "food");
        }
        MainActivity main = startApp();
        main.findViewById(R.id.imgbtn_search).performClick();
        Activity search = next(main);
        assertEquals(SearchActivity.class, search.getClass());
        // Both labels must show before anything is clicked, because the grid fills only after the
        // activity has opened.
        waitFor(() -> shows(search, "Food") && shows(search, "Shopping"));
        View food = find(search.getWindow().getDecorView(), "Food");
        // The label's grandparent is the tile that holds iv_icon, and the click waits until that
        // icon has a drawable.
        waitFor(() -> ((ImageView) ((View) food.getParent().getParent()).findViewById(R.id.iv_icon)).getDrawable() != null);
        click(search, "Food");
        // "Dumplings 9", the last picture published, must be on the first page.
        waitFor(() -> shows(search, "Dumplings 9"));
        RecyclerView feed = list(search);
        // The first load holds ten items, and the eleventh, "Hand-pulled noodles", only arrives by
        // paging.
        assertEquals(10, feed.getAdapter().getItemCount());
        waitFor(() -> {
            // Scrolls again on every poll, so the list keeps reaching its end until the next page
            // has loaded and the item shows.
            feed.scrollBy(0, 100000);
            return shows(search, "Hand-pulled noodles");
        });
        assertEquals(11, feed.getAdapter().getItemCount());
        // Back from a feed returns to the grid inside the same activity instead of finishing it,
        // and the feed's items must no longer be visible.
        search.findViewById(R.id.imgbtn_back).performClick();
        waitFor(() -> shows(search, "Food") && shows(search, "Shopping"));
        assertTrue(!shows(search, "Hand-pulled noodles"));
    }

    @Test
    public void searchesPersonsPagesFollowsOneAndOpensAPage() throws Exception {
        // Ten new accounts, 13700000011 to 13700000020, all match the query "1370000" typed below.
        for (int i = 11; i <= 20; i++) {
            signUp("137000000" + i, "newpass" + i);
        }
        storeLogin("13700000003", "seedpass3");
        MainActivity main = startApp();
        Activity search = openPersonSearch(main);
        ((EditText) search.findViewById(R.id.et_search_box)).setText("1370000");
        // "User 0020" showing means the first page of results has arrived.
        waitFor(() -> shows(search, "User 0020"));
        RecyclerView results = list(search);
        // Ten results come on the first page, and paging until "Jun" shows brings the total to
        // thirteen.
        assertEquals(10, results.getAdapter().getItemCount());
        waitFor(() -> {
            results.scrollBy(0, 10000);
            return shows(search, "Jun");
        });
        assertEquals(13, results.getAdapter().getItemCount());
        // A result row shows its per-category counts in this exact spaced text.
        assertTrue(shows(search, "Movies 1    Books 1    Food 0"));
        // Jun's user id is read straight from the server search, so his follower count can be
        // polled after the tap.
        String jun = call("GET", "persons/actions/search?q=jun", null).getAsJsonArray("items").get(0)
                .getAsJsonObject().get("userId").getAsString();
        View junRow = row(results, "Jun");
        junRow.findViewById(R.id.btn_follow).performClick();
        // Waits for the server to report two followers, then for the row's button to read
        // Following.
        waitFor(() -> followers(jun) == 2);
        // The row is looked up again on each poll instead of reusing junRow, because the adapter
        // may have bound the item to another view.
        waitFor(() -> ((TextView) row(results, "Jun").findViewById(R.id.btn_follow)).getText().toString().equals("Following"));
        // Tapping the avatar opens PersonActivity, and its page must show "Reads on the subway".
        row(results, "Jun").findViewById(R.id.iv_avatar).performClick();
        Activity page = next(search);
        assertEquals(PersonActivity.class, page.getClass());
        waitFor(() -> shows(page, "Reads on the subway"));
        backTo(page, search);
        // Back while in person search returns to the grid with the person button offered again,
        // and does not finish the activity.
        search.onBackPressed();
        waitForCategories(search);
    }

    @Test
    public void aQueryThatMatchesNobodyShowsNoResultsAndCancelLeavesSearchMode() {
        MainActivity main = startApp();
        Activity search = openPersonSearch(main);
        EditText box = search.findViewById(R.id.et_search_box);
        // "mei" first fills the list, so the later empty state has to come from clearing real
        // results.
        box.setText("mei");
        waitFor(() -> shows(search, "Mei"));
        RecyclerView results = list(search);
        box.setText("nobody");
        waitFor(() -> results.getAdapter().getItemCount() == 0);
        // The count is checked again after run(500), so a list that empties and then refills fails
        // the test.
        run(500);
        assertEquals(0, results.getAdapter().getItemCount());
        // Cancel hides the search box and restores the grid, so the next back finishes the
        // activity, unlike back from person search in the test above.
        search.findViewById(R.id.imgbtn_cancel).performClick();
        waitForCategories(search);
        assertEquals(View.GONE, search.findViewById(R.id.et_search_box).getVisibility());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    /** The search screen from the main screen, then its person search. */
    private Activity openPersonSearch(MainActivity main) {
        main.findViewById(R.id.imgbtn_search).performClick();
        Activity search = next(main);
        // "Food" showing means the grid has loaded before the person button is tapped.
        waitFor(() -> shows(search, "Food"));
        search.findViewById(R.id.btn_search_person).performClick();
        // Returns only once the box is visible, so callers can set text at once.
        waitFor(() -> search.findViewById(R.id.et_search_box).getVisibility() == View.VISIBLE);
        return search;
    }

    /** Back on the category grid, the person search offered again. */
    private static void waitForCategories(Activity search) {
        waitFor(() -> shows(search, "Food") && search.findViewById(R.id.btn_search_person).getVisibility() == View.VISIBLE);
    }

    /** The list of the page shown (a feed or the search results). */
    private static RecyclerView list(Activity search) {
        // Takes the first child of ly_refresh as the RecyclerView.
        return (RecyclerView) ((ViewGroup) search.findViewById(R.id.ly_refresh)).getChildAt(0);
    }

    /** Clicks the clickable view that holds the given text. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text view to its nearest clickable ancestor, the row or tile that takes
        // the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first for the first visible TextView whose whole text equals text. Any view
     * that is not VISIBLE is skipped together with its children, and null means no match.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
