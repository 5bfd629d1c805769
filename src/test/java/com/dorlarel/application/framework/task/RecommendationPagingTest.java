/*
 * Drives SelectRecommendationsJob through JobHarness against the in-process server to check the
 * feed's paging. A first request gives a page of ten, and a request with the holder's id as cursor
 * appends to the same RecomCurrent. A new request without a cursor then replaces the holder.
 * Beforehand the test signs up with a captcha, authenticates the shared client with the returned
 * tokens, and posts twelve recommendations, awaiting each before the next so their order is fixed.
 */
package com.dorlarel.application.framework.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.e.Recommendation;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.RecommendationState;
import com.dorlarel.application.framework.state.UserState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.request.PostRecomRequest;

/**
 * The square feed's paging as ListPresenterRegistry drives it: the first page, the next one from
 * the holder's id, and a refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendationPagingTest {

    private JobHarness h;

    @Before
    public void setUp() throws Exception {
        h = new JobHarness();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void aSecondPageStartsAfterTheFirstPagesLastIdAnAppendMergesARefreshReplaces() {
        String mobile = "13900139000";
        // The captcha is requested first so the server has one to hand back through lastCaptcha
        // for the sign-up.
        h.run(new CaptchaTask("86", mobile, 1));
        h.await(UserState.UserStart.class, e -> e.code == 1);
        h.run(new SignUpTask(JobHarness.account(mobile, "secret12", h.server.lastCaptcha(mobile)), 2));
        AccessTokenEntity tokens = h.await(UserState.UserTokenLoad.class, e -> e.code == 2).item;
        // From here every job runs as this user, since the shared client now carries the tokens.
        h.yujian.setAuthentication(tokens.accessToken, tokens.refreshToken, tokens.userId);
        // 12 recommendations without cover content: listed at once, newest first, 10 to a page
        for (int i = 0; i < 12; i++) {
            PostRecomRequest request = new PostRecomRequest();
            request.title = "recommendation " + i;
            // Each post gets its own code, 100 to 111, so the wait matches this post's event with
            // flag false and not an earlier post's.
            final int code = 100 + i;
            h.run(new PostRecommendationTask(code, request));
            h.await(AppState.DualFlagEvent.class, e -> e.code == code && !e.flag);
        }
        RecommendationState state = h.state;

        // Null arguments mean no cursor: the first page.
        h.run(new SelectRecommendationsJob(3, null, null));
        // append is false for a first page.
        assertFalse(h.await(RecommendationState.RecomListEvent.class, e -> e.code == 3).append);
        RecommendationState.RecomCurrent first = state.getSelected();
        // Newest first, ten to a page: titles 11 down to 2.
        assertEquals(titles(11, 2), titles(first.items));
        // The holder's id is that of its last item, index 9, and it serves as the cursor for the
        // next page.
        assertEquals(first.items.get(9).getId(), first.id);

        // the next page, as LPR asks for it: cursor = the holder's id
        h.run(new SelectRecommendationsJob(4, first.id, null));
        assertTrue(h.await(RecommendationState.RecomListEvent.class, e -> e.code == 4).append);
        // An append keeps the same holder object and extends its list.
        assertSame(first, state.getSelected());
        // The two remaining posts, 1 and 0, follow, so the list holds all twelve and the id moves
        // to index 11.
        assertEquals(titles(11, 0), titles(first.items));
        assertEquals(first.items.get(11).getId(), first.id);

        h.run(new SelectRecommendationsJob(5, null, null));
        assertFalse(h.await(RecommendationState.RecomListEvent.class, e -> e.code == 5).append);
        // A request without a cursor builds a new holder instead of extending the old one, so it
        // is back to ten items.
        assertNotSame(first, state.getSelected());
        assertEquals(titles(11, 2), titles(state.getSelected().items));
        // No PairEvent was posted at any step.
        assertTrue(h.seen(AppState.PairEvent.class).isEmpty());
    }

    /**
     * Expected titles counting down from from to to, both inclusive; titles(11, 2) gives ten
     * entries.
     */
    private static List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int i = from; i >= to; i--) {
            titles.add("recommendation " + i);
        }
        return titles;
    }

    /**
     * Titles in the holder's own order, to compare with the expected lists.
     */
    private static List<String> titles(List<Recommendation> items) {
        List<String> titles = new ArrayList<>();
        for (Recommendation item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
