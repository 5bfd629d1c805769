/*
 * Runs SignUpFlowPresenter's register flow against a StubServer on a free port, whose base URL is
 * put in the dorlarel.server system property. The presenter's jobs are collected and then run one
 * at a time: first the UserExistenceCaptchaTask that submitting the number queues, then the
 * SignUpTask that the NEXT step queues. Events records the bus events that mark each job's success
 * or failure, and the done checks poll it. Finally the test logs into the new account directly
 * with the typed values, which passes only if the server stored them as sent.
 */
package com.dorlarel.application.framework.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.UserState;
import com.dorlarel.application.framework.task.SignUpTask;
import com.dorlarel.application.framework.task.UserExistenceCaptchaTask;
import com.dorlarel.application.presentation.util.Injector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.entities.entity.MobileEntity;
import dorlarel.data.api.entities.entity.UserAccountEntity;
import dorlarel.data.api.entities.request.LoginRequest;
import dorlarel.data.api.entities.response.AccessTokenResponse;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.repository.AccountRepository;
import stubserver.StubServer;

/**
 * The register screen's phone number, password and SMS code reach the server as typed: the
 * account made from them logs in with the same phone number and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignUpParametersTest {

    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "secret12";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        // Port 0 lets the server pick any free port, and baseUrl reports the port it chose.
        server.start(0);
        // Set in @Before, so the address is in place before the test method builds its Yujian.
        System.setProperty("dorlarel.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so no later test inherits this run's address.
        System.clearProperty("dorlarel.server");
        server.stop();
    }

    /** The register form (a RetryItem); it only keeps the callbacks it is handed. */
    static class RegisterForm implements SignUpFlowPresenter.RetryItem {
        SignUpFlowPresenter.PresenterCallbacks callbacks;

        @Override public void setPresenter(SignUpFlowPresenter.PresenterCallbacks presenter) { callbacks = presenter; }
        @Override public boolean isLoadingEnabled() { return false; }
        @Override public void setStatus(ApiError status) { }
        @Override public void setProgressVisible(boolean visible) { }
        @Override public void setUsername(String username) { }
        @Override public void showInvalid() { }
        @Override public void setCountdownSeconds(int seconds) { }
        @Override public void setCaptchaButtonEnabled(boolean enabled) { }
        @Override public void setCountdownActive(boolean active) { }
        @Override public void focusUsernameField() { }
    }

    public static class Events {
        /**
         * Holds every UserStart, UserTokenLoad and PairEvent posted, in arrival order.
         */
        final List<Object> seen = new ArrayList<>();

        @Subscribe public void on(UserState.UserStart event) { seen.add(event); }
        @Subscribe public void on(UserState.UserTokenLoad event) { seen.add(event); }
        @Subscribe public void on(AppState.PairEvent event) { seen.add(event); }

        <T> T first(Class<T> type) {
            for (Object event : seen) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    @Test
    public void signUpSendsWhatWasTyped() throws Exception {
        Yujian yujian = new Yujian();
        yujian.setApiVersion("v1.0");
        // The repository is built on yujian's account service with null for the store; it serves
        // the jobs and also makes the final login call.
        AccountDo account = new AccountRepository(yujian.accountService(), null);
        EventBus bus = new EventBus();
        AppStateImpl state = new AppStateImpl(bus);
        List<RxJob<?>> jobs = new ArrayList<>();

        // what the app's data graph injects into a job, limited to what these jobs use
        Injector injector = object -> {
            // Objects that are not StateJobs are left as they are.
            if (!(object instanceof StateJob)) {
                return;
            }
            PresenterParts.set(object, "accountDo", (Lazy<AccountDo>) () -> account);
            PresenterParts.set(object, "eventBus", (Lazy<EventBus>) () -> bus);
            PresenterParts.set(object, "userState", (Lazy<UserState>) () -> state);
        };
        DeviceEntity device = new DeviceEntity();
        device.model = "robolectric";

        SignUpFlowPresenter presenter =
                new SignUpFlowPresenter(PresenterParts.collecting(jobs), PresenterParts.SILENT, state, yujian, device, injector);
        // The display answers false to boolean calls and null to everything else, so navigation
        // requests from the flow have no effect.
        presenter.setDisplay((ViewContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ViewContract.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        presenter.init();
        Events events = new Events();
        // Registered after init and before any job runs, so no event from these jobs is missed.
        bus.register(events);

        RegisterForm form = new RegisterForm();
        // attachView hands the form its callbacks through setPresenter, and all the typing below
        // goes through them.
        presenter.attachView(form);

        // the phone number, then "get captcha"
        form.callbacks.onUsernameChanged(PHONE);
        // Submitting queues a UserExistenceCaptchaTask in jobs, which does nothing until
        // PresenterParts.run runs it.
        form.callbacks.onSubmit(PHONE);
        // The wait ends on either outcome, UserStart or PairEvent, and the next line tells which
        // one came.
        PresenterParts.run(last(jobs, UserExistenceCaptchaTask.class), 500, () -> events.first(UserState.UserStart.class) != null
                || events.first(AppState.PairEvent.class) != null);
        assertNull(events.first(AppState.PairEvent.class));
        // lastCaptcha gives the code the server issued for this number; null would mean no code
        // was issued.
        String code = server.lastCaptcha(PHONE);
        assertNotNull(code);

        // the password and the SMS code, then NEXT on the nav bar
        form.callbacks.onPasswordChanged(PASSWORD);
        form.callbacks.onCodeChanged(code);
        // The getters hold the typed values unchanged; "86" and "self" come from the presenter,
        // since the test never types them.
        assertEquals("86", presenter.getCountryCode());
        assertEquals(PHONE, presenter.getMobileNumber());
        assertEquals(PASSWORD, presenter.getPassword());
        assertEquals(code, presenter.getCaptchaCode());
        assertEquals("self", presenter.getOrigin());
        assertNull(presenter.getUnionId());

        // NEXT queues the SignUpTask built from the values above.
        form.callbacks.onStepSelected(SignUpFlowPresenter.FlowStep.NEXT);
        PresenterParts.run(last(jobs, SignUpTask.class), 500, () -> events.first(UserState.UserTokenLoad.class) != null
                || events.first(AppState.PairEvent.class) != null);
        assertNull(events.first(AppState.PairEvent.class));
        // A successful sign-up delivers a token whose access token is set.
        assertNotNull(events.first(UserState.UserTokenLoad.class).item.accessToken);

        // the server made the account from the typed values
        LoginRequest login = new LoginRequest();
        login.user = new UserAccountEntity();
        login.user.mobile = new MobileEntity();
        login.user.mobile.countryCode = "86";
        login.user.mobile.mobileNumber = PHONE;
        login.user.password = PASSWORD;
        // toBlocking().single() waits for the login's one value and throws if the login errors, so
        // a phone or password stored wrongly fails the test here.
        AccessTokenResponse tokens = account.login(login).toBlocking().single();
        assertNotNull(tokens);

        // The view is detached before deinit, the reverse of the order in which the test attached
        // it after init.
        presenter.detachView(form);
        presenter.deinit();
    }

    /**
     * Searches from the end because jobs only grows, so the newest job of the type is the one just
     * queued; finding none fails the test.
     */
    private static RxJob<?> last(List<RxJob<?>> jobs, Class<?> type) {
        for (int i = jobs.size() - 1; i >= 0; i--) {
            if (type.isInstance(jobs.get(i))) {
                return jobs.get(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was started");
    }
}
