/*
 * Builds a NavigationController from the real presenters, which share one AppStateImpl on a
 * private EventBus, a scheduler that only collects jobs, and a silent message sink. The
 * controller's navigation requests go to a proxy ViewContract that records each call, and the
 * screen's display calls go to MainScreen. The first test takes the AccessTokenJob queued by
 * attachView and runs it until content shows, then checks the logged-out user-center tab. The
 * second test sets authentication and later clears it, and checks how the subscription tab reacts
 * each time.
 */
package com.dorlarel.application.framework.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.MessageSink;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.job.StateJob;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.task.AccessTokenJob;
import com.dorlarel.application.framework.util.JobScheduler;
import com.dorlarel.application.presentation.util.Injector;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import dagger.Lazy;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.service.Yujian;
import dorlarel.data.dataorg.doInterface.AccountDo;
import dorlarel.data.dataorg.repository.AccountRepository;
import dorlarel.data.persistent.account.AccountStoreImpl;

/**
 * The main screen's start (the stored token is loaded, then the launch overlay goes) and the
 * tabs that depend on being logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationControllerTest {

    /** MainActivity's part: a display that shows loading or content. */
    static class MainScreen implements NavigationController.DataDisplay {
        NavigationController.ItemListener listener;
        /**
         * Holds the display calls in arrival order, so a test can check the first one and search
         * for the others.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void setPresenter(NavigationController.ItemListener presenter) { listener = presenter; }
        @Override public boolean isLoadingEnabled() { return false; }
        @Override public void showError(ApiError error) { calls.add("showError " + error.code); }
        @Override public void showLoading() { calls.add("showLoading"); }
        @Override public void showContent() { calls.add("showContent"); }
    }

    /**
     * Every job a presenter starts lands here, and none runs until a test passes it to
     * PresenterParts.run.
     */
    private final List<RxJob<?>> jobs = new ArrayList<>();
    /**
     * Holds one entry per navigation request, made of the method name and its first argument.
     */
    private final List<String> navigation = new ArrayList<>();
    private EventBus bus;
    private AppStateImpl state;
    private Yujian yujian;
    private NavigationController controller;

    @Before
    public void setUp() {
        bus = new EventBus();
        state = new AppStateImpl(bus);
        yujian = new Yujian();
        // The repository reads the store kept on the Robolectric application context, and nothing
        // is saved there before the test.
        AccountDo account = new AccountRepository(null,
                new AccountStoreImpl(RuntimeEnvironment.getApplication()));
        // Only a StateJob gets anything: its accountDo and eventBus are set by reflection, so jobs
        // use this test's account and publish on this test's bus.
        Injector injector = object -> {
            if (object instanceof StateJob) {
                PresenterParts.set(object, "accountDo", (Lazy<AccountDo>) () -> account);
                PresenterParts.set(object, "eventBus", (Lazy<EventBus>) () -> bus);
            }
        };
        JobScheduler scheduler = PresenterParts.collecting(jobs);
        MessageSink logger = PresenterParts.SILENT;
        controller = new NavigationController(
                new SignUpFlowPresenter(scheduler, logger, state, yujian, new DeviceEntity(), injector),
                new ListPresenterRegistry(scheduler, injector, logger, yujian, state),
                new UserCenterPresenter(scheduler, logger, state, yujian, new DeviceEntity(), injector),
                new SearchPresenter(scheduler, logger, state, state, yujian, injector),
                scheduler, injector, logger, yujian, state);
        // Turns every ViewContract call into a string; for example, openAccount(false) is recorded
        // as "openAccount false".
        controller.attachDisplay((ViewContract) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ViewContract.class}, (proxy, method, args) -> {
                    navigation.add(method.getName() + (args == null ? "" : " " + args[0]));
                    // Methods returning boolean must get a boxed false, because a null would throw
                    // when it is unboxed to the primitive; all other methods get null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        controller.init();
    }

    @Test
    public void firstStartLoadsTheStoredTokenThenShowsTheContent() throws Exception {
        MainScreen main = new MainScreen();
        controller.attachView(main);
        // Attaching alone starts loading: showLoading is the first display call, before any job
        // has run.
        assertEquals("showLoading", main.calls.get(0));

        // The newest collected job is the one that attachView queued.
        RxJob<?> job = jobs.get(jobs.size() - 1);
        assertTrue(job instanceof AccessTokenJob);
        // Allows up to 250 turns of 20 ms, about five seconds, for the display to show content.
        PresenterParts.run(job, 250, () -> main.calls.contains("showContent"));
        // nothing was stored: the token is there, empty
        assertNotNull(state.getAccessToken());

        // logged out, the user-center tab opens the login screen
        main.listener.onItemSelected(NavigationController.NavItem.USER_CENTER, null);
        // "openAccount false" is the proxy's record of openAccount called with false.
        assertTrue(navigation.contains("openAccount false"));
    }

    @Test
    public void clearedAuthenticationLeavesTheUserLoggedOut() {
        MainScreen main = new MainScreen();
        controller.attachView(main);
        // Setting authentication on yujian is enough for the subscription tab to show interested
        // recommendations instead of an error.
        yujian.setAuthentication("access", "refresh", "u1");
        main.listener.onItemSelected(NavigationController.NavItem.SUBSCRITION, null);
        assertTrue(navigation.contains("showInterestedRecom"));

        // what ViewContract.setLoggedIn(false) asks for after a 401 or no-permission answer
        controller.clearAuthentication();
        main.listener.onItemSelected(NavigationController.NavItem.SUBSCRITION, null);
        // After clearAuthentication, the same tab reports an unauthorized error on the display.
        assertTrue(main.calls.contains("showError " + ApiError.ErrorType.NET_UNAUTHORIZED));
    }
}
