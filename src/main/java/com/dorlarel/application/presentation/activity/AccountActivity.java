/*
 * Hosts the account screens of the sign-up flow. It registers itself with the sign-up flow
 * presenter only while resumed. On an incoming intent it asks the activity-level presenter for the
 * user nav bar and then for either the reset-password page or the account-access page. The cancel
 * button closes the activity, and the progress and status callbacks from the flow do nothing.
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.SignUpFlowPresenter;
import com.dorlarel.application.presentation.base.BaseActivity;

public class AccountActivity extends BaseActivity
        implements SignUpFlowPresenter.FlowItem {

    ImageButton cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelButton = (ImageButton) findViewById(R.id.imgbtn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Cancel only closes the activity; no presenter is told about it.
               finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attach here is paired with detach in onPause, so the flow presenter sees this view only
        // between resume and pause.
        getPresenterComponent().attachView(this);
    }

    @Override
    protected void onPause() {
        // Detach runs before super.onPause, the reverse of the attach order in onResume.
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    @Override
    protected void handleIntent(Intent intent, ViewContract presenter) {
        // A missing "_state" extra reads as false and takes the showAccountAccess branch.
        boolean isResetPassword = intent.getBooleanExtra("_state", false);
        // With no presenter the intent is ignored, and not even the nav bar is put in.
        if (presenter != null) {
            presenter.showUserNavBar();
            // A page is put in only while the main container holds no fragment.
            if (!presenter.hasMainFragment()) {
                if (isResetPassword)
                    presenter.showResetPassword();
               else
                    presenter.showAccountAccess();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    //--------------------------------------------------------------------/
    // FlowItem
    //--------------------------------------------------------------------/
    @Override
    public void setProgressVisible(boolean isVisible) {
    }

    private SignUpFlowPresenter getPresenterComponent() {
        // The flow presenter is looked up through the navigation controller on each call instead
        // of being held in a field.
        return getNavigationController().getSignUpFlowPresenter();
    }

    @Override
    public void setPresenter(SignUpFlowPresenter.PresenterCallbacks presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private SignUpFlowPresenter.PresenterCallbacks presenter;

    @Override
    public void setStatus(ApiError status) {
    }
}
