/*
 * Drives UserCenterPresenter with pages made as proxies of its view interfaces, each asking for
 * person "me" while nothing about that person is cached. Jobs are only collected, and the bus
 * rethrows subscriber exceptions, so a failure while handling an event fails the test. The tests
 * check the first calls a page gets before the person arrives. They also check that saving text or
 * a city starts no ChangePersonInfoTask, that loading more search results starts no job, and that
 * an upload event for an index no page has reaches nothing.
 */
package com.dorlarel.application.framework.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.job.RxJob;
import com.dorlarel.application.framework.presenter.UserCenterPresenter.PageType;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.PersonState;
import com.dorlarel.application.framework.task.ChangePersonInfoTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorlarel.data.api.entities.entity.AccessTokenEntity;
import dorlarel.data.api.entities.entity.DeviceEntity;
import dorlarel.data.api.service.Yujian;

/** Pages of a person whose details have not arrived yet, and events for items that are not here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCenterPresenterTest {

    private final List<RxJob<?>> jobs = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /**
     * throwSubscriberException makes any exception in the presenter's event handling escape post
     * and fail the test.
     */
    private final EventBus bus = EventBus.builder().throwSubscriberException(true).build();
    private final AppStateImpl state = new AppStateImpl(bus);
    private UserCenterPresenter presenter;
    /**
     * Holds the callbacks the presenter hands to the last attached page, so a test can act as that
     * page.
     */
    private UserCenterPresenter.ItemCallbacks callbacks;

    @Before
    public void setUp() {
        presenter = new UserCenterPresenter(PresenterParts.collecting(jobs), PresenterParts.SILENT, state, new Yujian(), new DeviceEntity(), object -> { });
        // Set before init, with "me" as its last value, the same person id every page returns.
        state.setAccessToken(AccessTokenEntity.assemble("access", "refresh", "me"));
        presenter.init();
    }

    /** Attaches a page of this type for a person not in the cache; its calls go to calls. */
    private void attach(Class<? extends UserCenterPresenter.ItemView> type, PageType page) {
        // The proxy answers setPresenter, getPageType and getPersonId itself, and records every
        // other call.
        presenter.attachView((UserCenterPresenter.ItemView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{type}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "setPresenter": callbacks = (UserCenterPresenter.ItemCallbacks) args[0]; return null;
                        case "getPageType": return page;
                        case "getPersonId": return "me";
                    }
                    // Records the name and the bracketed arguments; for example,
                    // setHasAvatar(false) is recorded as "setHasAvatar [false]".
                    calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    @Test
    public void avatarPageWaitsForThePerson() {
        attach(UserCenterPresenter.AvatarTarget.class, PageType.CHANGE_AVATAR);
        // The only call is setHasAvatar(false): with no person loaded, the page is told that there
        // is no avatar.
        assertEquals(Arrays.asList("setHasAvatar [false]"), calls);
    }

    @Test
    public void nicknamePageWaitsForThePerson() {
        attach(UserCenterPresenter.EditableTarget.class, PageType.CHANGE_NICK_NAME);
        // Saving stays disabled, and nothing else is called, while the person is missing.
        assertEquals(Arrays.asList("setSaveEnabled [false]"), calls);
    }

    @Test
    public void textSavedBeforeThePersonArrivesSendsNoHalfEmptyProfile() {
        attach(UserCenterPresenter.EditableTarget.class, PageType.CHANGE_BIO);
        callbacks.submitText("Films on Fridays.");
        callbacks.saveCity("Hangzhou");
        // Jobs of other kinds are allowed, but none may be a ChangePersonInfoTask.
        for (RxJob<?> job : jobs) {
            assertFalse(job instanceof ChangePersonInfoTask);
        }
    }

    @Test
    public void loadingMoreBeforeTheFirstResultsSearchesNothingYet() {
        attach(UserCenterPresenter.PersonListTarget.class, PageType.SEARCH_PERSONS);
        // A search key is set, but no first search has run.
        state.setPersonKey(new PersonState.PersonKeyHolder("jun"));
        callbacks.loadSearchPersons();
        // Not a single job was queued, so loading more before any first results starts nothing.
        assertTrue(jobs.isEmpty());
    }

    @Test
    public void anUploadOfAnotherPresentersItemIsNotOurs() {
        attach(UserCenterPresenter.PersonTarget.class, PageType.USER_CENTER);
        calls.clear();
        // the publish page's upload, whose index no page here has
        bus.post(new AppState.UploadDoneEvent(-1));
        // An UploadDoneEvent for index -1 caused no call on the page and, on this rethrowing bus,
        // no exception.
        assertTrue(calls.isEmpty());
    }
}
