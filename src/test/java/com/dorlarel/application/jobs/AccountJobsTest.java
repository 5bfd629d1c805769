/*
 * Exercises the account flows end to end through the app's real screens under Robolectric. These
 * are registering with a captcha, logging in, a wrong password, resetting a password from the
 * login screen and from settings, logging out, and a session whose access token has expired. Each
 * test starts the app through ScreenTest, clicks the buttons a user would, and takes a dialog, a
 * finishing activity or a stored preference as the sign of the outcome. The private helpers reach
 * each form from the main screen's user-centre button, and the server's lastCaptcha supplies the
 * code the phone would have received.
 */
package com.dorlarel.application.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlarel.application.R;
import com.dorlarel.application.ScreenTest;
import com.dorlarel.application.presentation.activity.AccountActivity;
import com.dorlarel.application.presentation.activity.MainActivity;
import com.dorlarel.application.presentation.activity.PersonActivity;
import com.dorlarel.application.presentation.base.BaseApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: sign up, log in, forgot / reset password and log out through the account screens, and a session whose
 * access token expired.
 */
@Config(application = AccountJobsTest.PhoneApplication.class)
public class AccountJobsTest extends ScreenTest {

    /**
     * The app on a phone with an IMEI, as the device it was made for (the logout names the device by it;
     * Robolectric's phone has none until it is given one, and the app reads it when it starts).
     */
    public static class PhoneApplication extends BaseApplication {
        @Override
        public void onCreate() {
            shadowOf((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDeviceId("356938035643809");
            super.onCreate();
        }
    }

    @Test
    public void signsUpWithTheCaptchaSentToThePhone() throws Exception {
        // the 60 s captcha countdown runs on Rx's computation scheduler: the test moves its clock
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler Rx hands out becomes this clock, so the countdown moves only
        // when the test calls advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            MainActivity main = startApp();
            Activity account = openRegister(main);
            // The phone and password are typed in before the captcha is requested.
            type(account, R.id.et_username, "13700000009");
            type(account, R.id.et_password, "newpass9");
            account.findViewById(R.id.btn_get_captcha).performClick();
            // The server accepted the request, and the app shows its message dialog.
            waitFor(() -> dialogShown("Verification code sent"));
            TextView countDown = account.findViewById(R.id.tv_count_down);
            // The captcha button stays disabled while the countdown runs.
            waitFor(() -> !account.findViewById(R.id.btn_get_captcha).isEnabled());
            // The label before any tick, compared against below.
            String started = countDown.getText().toString();
            // Each pass moves the clock one second until the label changes, which shows the
            // countdown is driven by the computation scheduler.
            waitFor(() -> {
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return !countDown.getText().toString().equals(started);
            });
            assertFalse(account.findViewById(R.id.btn_get_captcha).isEnabled());
            // NEXT stays disabled while the captcha field is still empty.
            assertFalse(account.findViewById(R.id.imgbtn_next).isEnabled());
            // Sixty more seconds run the countdown out: the button is enabled again and the label
            // reads 60s.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            waitFor(() -> account.findViewById(R.id.btn_get_captcha).isEnabled());
            assertEquals("60s", countDown.getText().toString());

            // The code the server issued for this phone, read back from the server.
            type(account, R.id.et_captcha, server.lastCaptcha("13700000009"));
            waitFor(() -> account.findViewById(R.id.imgbtn_next).isEnabled());
            account.findViewById(R.id.imgbtn_next).performClick();
            // A successful sign-up finishes the account screen.
            waitFor(account::isFinishing);
            backTo(account, main);
            main.findViewById(R.id.imgbtn_user_center).performClick();
            // Now logged in, the user-centre button opens the person page instead of the account
            // screen.
            assertEquals(PersonActivity.class, next(main).getClass());
        } finally {
            // Cleared in finally so that a failing assertion does not leave later tests on the
            // test clock.
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    @Test
    public void anExistingPhoneShowsTheUserExistsDialog() {
        MainActivity main = startApp();
        Activity account = openRegister(main);
        type(account, R.id.et_username, "13700000003");
        account.findViewById(R.id.btn_get_captcha).performClick();
        // The server refuses this number as already registered, so the sent-code dialog must not
        // appear.
        waitFor(() -> dialogShown("This account already exists"));
        assertFalse(dialogShown("Verification code sent"));
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        MainActivity main = startApp();
        Activity account = openLogin(main);
        type(account, R.id.et_username, "13700000001");
        // With only the phone typed, NEXT is still disabled.
        assertFalse(account.findViewById(R.id.imgbtn_next).isEnabled());
        type(account, R.id.et_password, "seedpass1");
        waitFor(() -> account.findViewById(R.id.imgbtn_next).isEnabled());
        account.findViewById(R.id.imgbtn_next).performClick();
        waitFor(account::isFinishing);
        // Waited for rather than read once, since the token can be written after the screen has
        // started finishing.
        waitFor(() -> !prefs().getString("key_access_token", "").isEmpty());
        assertEquals("1", prefs().getString("key_user_id", null));
    }

    @Test
    public void aWrongPasswordShowsItsDialog() {
        MainActivity main = startApp();
        Activity account = openLogin(main);
        type(account, R.id.et_username, "13700000001");
        type(account, R.id.et_password, "wrongpass");
        account.findViewById(R.id.imgbtn_next).performClick();
        waitFor(() -> dialogShown("Wrong user name or password"));
        // A failed login keeps the account screen open.
        assertFalse(account.isFinishing());
    }

    @Test
    public void resetsAForgottenPasswordFromTheLoginScreen() throws Exception {
        MainActivity main = startApp();
        Activity account = openLogin(main);
        // The forgot-password button turns the same activity into the reset form, which
        // resetPassword waits for.
        account.findViewById(R.id.btn_forget_password).performClick();
        resetPassword(account, "13700000003", "newpass3");
        // The new password must log in, since storeLogin throws otherwise, and the old one must
        // now fail.
        storeLogin("13700000003", "newpass3");
        assertLoginFails("13700000003", "seedpass3");
    }

    @Test
    public void resetsThePasswordFromSettings() throws Exception {
        // Stored before the app starts, so it starts logged in and the person page offers
        // settings.
        storeLogin("13700000002", "seedpass2");
        MainActivity main = startApp();
        Activity page = openOwnSettings(main);
        page.findViewById(R.id.btn_reset_password).performClick();
        // Resetting from settings opens a new account screen.
        Activity account = next(page);
        assertEquals(AccountActivity.class, account.getClass());
        resetPassword(account, "13700000002", "newpass2");
        storeLogin("13700000002", "newpass2");
        assertLoginFails("13700000002", "seedpass2");
    }

    @Test
    public void logsOutFromSettings() throws Exception {
        storeLogin("13700000001", "seedpass1");
        MainActivity main = startApp();
        Activity page = openOwnSettings(main);
        page.findViewById(R.id.btn_log_out).performClick();
        waitFor(page::isFinishing);
        // Logging out clears the stored access token.
        waitFor(() -> prefs().getString("key_access_token", "").isEmpty());
        backTo(page, main);
        main.findViewById(R.id.imgbtn_user_center).performClick();
        // Once logged out, the user-centre button leads back to the account screen.
        assertEquals(AccountActivity.class, next(main).getClass());
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndStored() throws Exception {
        // The token stored at login, kept to check later that it has been replaced.
        String expired = storeLogin("13700000001", "seedpass1").get("accessToken").getAsString();
        // From here the server treats this account's access tokens as expired.
        server.expireAccessTokens("13700000001");
        MainActivity main = startApp();
        // the feed's first request meets the expired token and refreshes it while the main screen is up
        waitFor(() -> shows(main, "Weekend market"));
        main.findViewById(R.id.imgbtn_user_center).performClick();
        Activity page = next(main);
        waitFor(() -> shows(page, "Mei"));
        // The default is the old token itself, so the wait ends only once a different token has
        // been stored.
        waitFor(() -> !expired.equals(prefs().getString("key_access_token", expired)));
        // The new token must also be non-empty.
        assertNotEquals("", prefs().getString("key_access_token", ""));
    }

    /** The USER_CENTER tab while logged out: the account screen with its register entry. */
    private Activity openAccount(MainActivity main) {
        // While logged out, the user-centre button opens AccountActivity.
        main.findViewById(R.id.imgbtn_user_center).performClick();
        Activity account = next(main);
        assertEquals(AccountActivity.class, account.getClass());
        // Awaited, since the register button may not be in the layout yet when the activity opens.
        waitFor(() -> account.findViewById(R.id.btn_register) != null);
        return account;
    }

    /** The account screen, then its REGISTER. */
    private Activity openRegister(MainActivity main) {
        Activity account = openAccount(main);
        account.findViewById(R.id.btn_register).performClick();
        // The register form is ready once its captcha button exists.
        waitFor(() -> account.findViewById(R.id.btn_get_captcha) != null);
        return account;
    }

    /** The account screen, then the nav bar's LOGIN. */
    private Activity openLogin(MainActivity main) {
        Activity account = openAccount(main);
        account.findViewById(R.id.btn_login).performClick();
        waitFor(() -> account.findViewById(R.id.btn_forget_password) != null);
        return account;
    }

    /** One's own person page, then SETTINGS. */
    private Activity openOwnSettings(MainActivity main) {
        Activity page = ownPage(main);
        // The settings button must be both present and shown before it is clicked.
        waitFor(() -> page.findViewById(R.id.imgbtn_settings) != null && page.findViewById(R.id.imgbtn_settings).isShown());
        page.findViewById(R.id.imgbtn_settings).performClick();
        waitFor(() -> page.findViewById(R.id.btn_log_out) != null);
        return page;
    }

    /** The forgot / reset password form: phone, get captcha, the captcha sent, new password, NEXT. */
    private void resetPassword(Activity account, String mobile, String password) {
        // The reset form is ready once its captcha button exists.
        waitFor(() -> account.findViewById(R.id.btn_get_captcha) != null);
        type(account, R.id.et_username, mobile);
        account.findViewById(R.id.btn_get_captcha).performClick();
        waitFor(() -> dialogShown("Verification code sent"));
        // The code the server issued for this phone.
        type(account, R.id.et_captcha, server.lastCaptcha(mobile));
        type(account, R.id.et_password, password);
        account.findViewById(R.id.imgbtn_next).performClick();
        waitFor(account::isFinishing);
    }

    private static void assertLoginFails(String mobile, String password) throws Exception {
        // storeLogin must throw IOException for the old password; if it returns normally, the test
        // fails.
        try {
            storeLogin(mobile, password);
            fail("the old password still logs in");
        } catch (IOException expected) {
            // the stand-in answers 400: wrong mobile number or password
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idles after typing so that any work the new text triggers runs before the next step.
        idle();
    }

    /** Whether a dialog with the text has shown (the app's message dialogs close themselves after a second). */
    private static boolean dialogShown(String text) {
        // ShadowDialog keeps every dialog shown so far, closed ones included, so a dialog that has
        // already closed still counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
