/*
 * Checks how SearchPresenter numbers its attached screens and routes bus events by those numbers.
 * indexOf and getItem map a screen to its index and back. The first test detaches one screen and
 * posts OptionsEvents for both indexes, to show that only the live screen gets showProgress. It
 * then attaches more screens, here and in a second presenter on the same AppStateImpl, to show
 * that no index is reused. The second test posts a RecomIdle for a detached screen on a bus that
 * rethrows subscriber exceptions.
 */
package com.dorlarel.application.framework.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.state.AppState;
import com.dorlarel.application.framework.state.AppStateImpl;
import com.dorlarel.application.framework.state.RecommendationState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorlarel.data.api.service.Yujian;

/**
 * Events carry the index their item had when the job started: detaching one item must not move
 * another item's index, and no later item may take the detached one's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PresenterItemIndexTest {

    static class Screen implements SearchPresenter.ScreenView {
        SearchPresenter.SearchListener listener;
        /**
         * Holds each showProgress flag in arrival order; it stays empty for a screen that no event
         * reaches.
         */
        final List<Boolean> progress = new ArrayList<>();

        @Override public void setPresenter(SearchPresenter.SearchListener presenter) { listener = presenter; }
        @Override public boolean isLoadingEnabled() { return false; }
        @Override public void showError(ApiError error) { }
        @Override public SearchPresenter.Screen getScreen() { return SearchPresenter.Screen.SEARCH_TOP_MENU; }
        @Override public void showProgress(boolean flag) { progress.add(flag); }
    }

    private static SearchPresenter newPresenter(AppStateImpl state) {
        // Jobs are collected and never run, and the injector does nothing, so the only events the
        // presenter sees are the ones the test posts.
        return new SearchPresenter(PresenterParts.collecting(new ArrayList<>()), PresenterParts.SILENT, state, state, new Yujian(), object -> { });
    }

    @Test
    public void anItemKeepsItsIndexWhenAnotherDetaches() {
        EventBus bus = new EventBus();
        AppStateImpl state = new AppStateImpl(bus);
        SearchPresenter presenter = newPresenter(state);
        presenter.init();

        Screen first = new Screen();
        Screen second = new Screen();
        presenter.attachView(first);
        presenter.attachView(second);
        int firstIndex = presenter.indexOf(first);
        int secondIndex = presenter.indexOf(second);

        presenter.detachView(first);

        // The listener was set on attach, so a null listener here means detaching handed the
        // screen null.
        assertNull(first.listener);
        assertEquals(secondIndex, presenter.indexOf(second));
        assertSame(second, presenter.getItem(secondIndex));

        // loading events of jobs still in flight: the detached item's reaches nobody
        bus.post(new AppState.OptionsEvent(firstIndex, true));
        bus.post(new AppState.OptionsEvent(secondIndex, true));
        assertTrue(first.progress.isEmpty());
        // Exactly one true reached the second screen, so the post for firstIndex changed nothing
        // anywhere.
        assertEquals(Collections.singletonList(true), second.progress);

        // a later item, here or in another presenter on the same bus, gets an index of its own
        Screen third = new Screen();
        presenter.attachView(third);
        // A second presenter on the same state and bus, to check that indexes are unique beyond
        // one presenter.
        SearchPresenter other = newPresenter(state);
        Screen fourth = new Screen();
        other.attachView(fourth);
        // The new screen's index differs from the detached one's, the old index maps to no screen,
        // and the other presenter has no screen under this presenter's index.
        assertNotEquals(firstIndex, presenter.indexOf(third));
        assertNull(presenter.getItem(firstIndex));
        assertNull(other.getItem(presenter.indexOf(third)));

        presenter.deinit();
    }

    @Test
    public void categoriesLoadedAfterTheirScreenDetachedReachNobody() {
        // With throwSubscriberException, an exception in any subscriber escapes post, so the test
        // fails if handling the event for the detached screen throws.
        EventBus bus = EventBus.builder().throwSubscriberException(true).build();
        SearchPresenter presenter = newPresenter(new AppStateImpl(bus));
        presenter.init();
        Screen screen = new Screen();
        presenter.attachView(screen);
        int index = presenter.indexOf(screen);
        presenter.detachView(screen);

        // There is no assertion: the test passes when this post completes without throwing.
        bus.post(new RecommendationState.RecomIdle(index));
        presenter.deinit();
    }
}
