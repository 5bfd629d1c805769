/*
 * Drives the app as a user would, through the ScreenTest helpers. One test starts it and waits for
 * the feed text. The other stores a login first, then starts the app and checks that the
 * user-center button opens PersonActivity.
 */
package com.dorlarel.application;

import android.app.Activity;

import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the start from the launcher, and a stored login surviving a restart. */
public class StartTest extends ScreenTest {

    @Test
    public void startsFromTheLauncherAndShowsTheSquareFeed() {
        MainActivity main = startApp();
        // The feed text can appear only after start, so the test waits for it and asserts Explore
        // only once the feed is there.
        waitFor(() -> shows(main, "Weekend market"));
        assertTrue(shows(main, "Explore"));
    }

    @Test
    public void startsLoggedInWithTheTokenOfAnEarlierLogin() throws Exception {
        // The login is stored before startApp, so it is already saved when the app starts, as a
        // login from an earlier run would be.
        storeLogin("13700000001", "seedpass1");
        MainActivity main = startApp();
        main.findViewById(R.id.imgbtn_user_center).performClick();
        Activity page = next(main);
        assertEquals(PersonActivity.class, page.getClass());
    }
}
