/*
 * Runs the account jobs directly through JobHarness, whose server, yujian and recorded events the
 * tests reach as fields and methods of h. h.run starts a job, and h.await returns an event of the
 * given type that passes the filter. Each job gets its own code and each filter matches on it, so
 * an event from an earlier job can't end a later wait. signUp is the shared start: a captcha
 * request, then a sign-up with the captcha the server issued, which gives fresh tokens.
 */
package com.dorlarel.application.framework.task;

import static com.dorlarel.application.framework.task.JobHarness.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.PersonState;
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

/**
 * The account jobs against the stand-in server: sign up with a captcha, an error answer, and the
 * token refresh on an expired access token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTasksTest {

    private static final String MOBILE = "13800138000";

    private JobHarness h;

    @Before
    public void setUp() throws Exception {
        h = new JobHarness();
    }

    @After
    public void tearDown() {
        // Closes the harness after every test, so each test starts with a fresh one.
        h.close();
    }

    private AccessTokenEntity signUp() {
        h.run(new UserExistenceCaptchaTask("86", MOBILE, 1));
        h.await(UserState.UserStart.class, e -> e.code == 1);
        // The captcha is read only after code 1's UserStart arrived, so the server has already
        // issued it.
        h.run(new SignUpTask(account(MOBILE, "secret12", h.server.lastCaptcha(MOBILE)), 2));
        return h.await(UserState.UserTokenLoad.class, e -> e.code == 2).item;
    }

    @Test
    public void signUpThenErrorAnswersReachThePairEventAsTheirApiErrorType() {
        AccessTokenEntity tokens = signUp();
        assertTrue(!tokens.accessToken.isEmpty() && !tokens.refreshToken.isEmpty());

        // the number is taken now: no captcha, the "user exists" flag instead
        h.run(new UserExistenceCaptchaTask("86", MOBILE, 3));
        assertTrue(h.await(UserState.UserFlag.class, e -> e.code == 3).item);

        h.run(new LoginTask(account(MOBILE, "wrong-password", null), 4));
        // A wrong password comes back as a PairEvent whose info.code is the matching ApiError
        // type.
        assertEquals(ApiError.ErrorType.API_USER_NOT_EXIST_OR_PWD_INCORRECT,
                h.await(AppState.PairEvent.class, e -> e.code == 4).info.code);

        h.run(new LoginTask(account(MOBILE, "secret12", null), 5));
        // Logging in with the right password gives the same user id as the sign-up.
        assertEquals(tokens.userId, h.await(UserState.UserTokenSet.class, e -> e.code == 5).item.userId);
    }

    @Test
    public void theExistenceCheckAsksAboutTheNumberItIsGiven() {
        signUp();
        h.run(new CheckUserExistenceTask(MOBILE));
        // CheckUserExistenceTask is given no code, so its UserFlag is awaited with code 0.
        assertTrue(h.await(UserState.UserFlag.class, e -> e.code == 0).item);
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        AccessTokenEntity tokens = signUp();
        final List<String> accessTokens = new ArrayList<>();
        // The listener is set before setAuthentication, so that call is counted too.
        h.yujian.setOnAuthChangedListener((access, refresh, userId) -> accessTokens.add(access));
        h.yujian.setAuthentication(tokens.accessToken, tokens.refreshToken, tokens.userId);
        h.server.expireAccessTokens(MOBILE);

        h.run(new ChangePersonInfoTask("Ann", "hello", "female", "Paris", 6));
        h.await(PersonState.PersonStart.class, e -> e.code == 6);

        // The two changes are the one from setAuthentication above and the one from the refresh
        // after the server refused the expired token.
        assertEquals(2, accessTokens.size());
        assertNotEquals(tokens.accessToken, accessTokens.get(1));
        // the retried change took effect
        h.run(new PersonDetailJob(7, tokens.userId));
        // Reading the person back shows the nickname Ann that the retried change sent.
        assertEquals("Ann", h.await(PersonState.PersonLoaded.class, e -> e.code == 7).item.getNickname());
        // No error event was seen at any point in the test.
        assertTrue(h.seen(AppState.PairEvent.class).isEmpty());
    }
}
