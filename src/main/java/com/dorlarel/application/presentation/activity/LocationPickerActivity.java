/*
 * Map search screen used to pick a location for the list presenter registry. It attaches to the
 * registry on resume. On pause, if a POI is selected and a list presenter has been set, it passes
 * that POI to onLocationSelected before detaching. It identifies itself as the PICK_LOCATION
 * content page with no recommendation id, and its loading and error callbacks do nothing.
 */
package com.dorlarel.application.presentation.activity;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.presentation.base.BaseApplication;

public class LocationPickerActivity extends MapSearchActivity
        implements ListPresenterRegistry.PlainItemView {

    @Override
    public void onResume() {
        super.onResume();
        getPresenterComponent().attachView(this);
    }

    @Override
    public void onPause() {
        // getSelectedPoi comes from MapSearchActivity; with nothing selected, pausing only
        // detaches from the registry.
        if (getSelectedPoi() != null) {
            if (hasPresenter()) {
                getPresenter().onLocationSelected(getSelectedPoi());
            }
        }
        // The selected location is delivered before detach, while the view is still attached.
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // List Presenter
    ////////////////////////////////////////////////////////////////

    private ListPresenterRegistry.ListPresenter presenter;

    protected final boolean hasPresenter() {
        return presenter != null;
    }

    protected final ListPresenterRegistry.ListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(ListPresenterRegistry.ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private ListPresenterRegistry getPresenterComponent() {
        // Looked up on each call through the application's navigation controller rather than
        // cached.
        return BaseApplication.fromContext(this).getNavigationController().getListPresenterRegistry();
    }

    ////////////////////////////////////////////////////////////////
    // List Callbacks
    ////////////////////////////////////////////////////////////////
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showError(ApiError status) {

    }

    ///////////////////////////////////////////////////////////////
    // PickerCallbacks
    ///////////////////////////////////////////////////////////////
    @Override
    public ListPresenterRegistry.ContentPage getPage() {
        return ListPresenterRegistry.ContentPage.PICK_LOCATION;
    }

    @Override
    public String getRecomId() {
        // No id applies to location picking.
        return null;
    }
}
