/*
 * Extends a media selector so that a picked image reaches the user-center presenter. The activity
 * attaches to that presenter on resume. On pause it passes the path of the first selected media
 * item through the item callbacks, then detaches. It reports itself as the PICK_CONTENT page and
 * takes its type name from the "_id" intent extra. Its loading, error and person-id callbacks are
 * empty or return null.
 */
package com.dorlarel.application.presentation.activity;

import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;
import com.dorlarel.application.presentation.base.BaseApplication;

import dorlarel.mediapicker.MultiMediaSelectorActivity;
import dorlarel.mediapicker.bean.Media;

public class AvatarPickerActivity extends MultiMediaSelectorActivity
        implements UserCenterPresenter.TypedItem {

    @Override
    public void onResume() {
        super.onResume();
        getPresenterComponent().attachView(this);
    }

    @Override
    public void onPause() {
        // Only the first result is used; a null or empty list, unset callbacks or a null first
        // entry each skip the hand-off.
        if (getResultList() != null &&
                getResultList().size() > 0) {
            if (hasPresenter()) {
                Media m = getResultList().get(0);
                if (m != null) {
                    getPresenter().applyPickedImage(m.path);
                }
            }
        }

        // The picked path is handed over before detach and before super.onPause, while the view is
        // still attached.
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // TypedItem
    ////////////////////////////////////////////////////////////////

    @Override
    public UserCenterPresenter.PageType getPageType() {
        return UserCenterPresenter.PageType.PICK_CONTENT;
    }

    @Override
    public String getTypeName() {
        // Null when the launching intent carries no "_id" extra.
        return getIntent().getStringExtra("_id");
    }

    ////////////////////////////////////////////////////////////////
    // Item View
    ////////////////////////////////////////////////////////////////

    private UserCenterPresenter.ItemCallbacks presenter;

    protected final boolean hasPresenter() {
        return presenter != null;
    }

    protected final UserCenterPresenter.ItemCallbacks getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(UserCenterPresenter.ItemCallbacks presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private UserCenterPresenter getPresenterComponent() {
        // Reached through the application's navigation controller on every call rather than
        // cached.
        return BaseApplication.fromContext(this).getNavigationController().getUserCenterPresenter();
    }

    ////////////////////////////////////////////////////////////////
    // Item Callbacks
    ////////////////////////////////////////////////////////////////
    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showError(ApiError status) {

    }

    @Override
    public String getPersonId() {
        return null;
    }
}
