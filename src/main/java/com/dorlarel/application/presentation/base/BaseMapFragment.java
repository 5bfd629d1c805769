/*
 * Base for map fragments built on SupportMapFragment. It reports a page start to PageTracker on
 * resume and a page end on pause, both under the same screen name. It also holds Rx subscriptions
 * that subclasses add while the page is visible, and unsubscribes all of them on pause. A
 * subscription added after a pause goes into a new container, so the add and unsubscribe cycle
 * repeats across resumes.
 */
package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps.SupportMapFragment;
import com.analytics.agent.PageTracker;
import com.dorlarel.application.framework.ViewContract;

public abstract class BaseMapFragment extends SupportMapFragment {

    private rx.subscriptions.CompositeSubscription subscriptions;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    protected ViewContract getViewContract() {
        // Casts the host activity to BaseActivity and returns its presenter as the ViewContract;
        // any other host throws ClassCastException.
        return ((BaseActivity) getActivity()).getPresenter();
    }

    /**
     * The PresenterItem flag; no screen turns it on.
     */
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Subclasses may override this; onPageStart and onPageEnd both use it, so a start and end pair
     * only if it returns the same value on each call.
     */
    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(getScreenName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getScreenName());

        unsubscribeAll();
    }

    protected void addSubscription(rx.Subscription subscription) {
        // A fresh container replaces a missing one or one already unsubscribed.
        if(this.subscriptions == null
                || this.subscriptions.isUnsubscribed()) {
            this.subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        this.subscriptions.add(subscription);
    }

    /**
     * Unsubscribes every held subscription, then drops the container so the next addSubscription
     * builds a new one; nothing happens if none was added.
     */
    protected void unsubscribeAll() {
        if(subscriptions != null
                && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
            subscriptions = null;
        }
    }

}
