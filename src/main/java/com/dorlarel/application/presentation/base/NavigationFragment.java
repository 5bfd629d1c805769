/*
 * Lets the navigation controller hand in an item listener through setPresenter, which subclasses
 * read with hasListener and getListener. The controller is fetched from the application on every
 * call, so attach and detach use whatever instance it returns at that time.
 */
package com.dorlarel.application.presentation.base;

import com.dorlarel.application.framework.presenter.NavigationController;

/**
 * Map fragment that registers itself with the application's
 * navigation controller while it is resumed.
 */
public abstract class NavigationFragment extends BaseMapFragment
        implements NavigationController.Display {

    /**
     * Null until setPresenter is called. Nothing here clears it on pause, so it can outlive the
     * registration.
     */
    private NavigationController.ItemListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, after super.onResume has run.
        getNavigationController().attachView(this);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, the reverse of the order used in onResume.
        getNavigationController().detachView(this);
        super.onPause();
    }

    protected final boolean hasListener() {
        return listener != null;
    }

    protected final NavigationController.ItemListener getListener() {
        return listener;
    }

    @Override
    public void setPresenter(NavigationController.ItemListener listener) {
        this.listener = listener;
    }

    private NavigationController getNavigationController() {
        return BaseApplication.fromContext(getActivity())
                .getNavigationController();
    }
}
