/*
 * Main screen of the app, registered with the navigation controller as its data display while
 * resumed. It runs fullscreen and keeps a launch layer that showLoading makes visible. showContent
 * hides that layer after a delay and asks the activity-level presenter for the top menu. When no
 * main fragment is present, it also selects the SQUARE item and shows the recommendation
 * selection. Errors become a dialog through the same presenter.
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.screen.util.FullscreenHelper;
import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.framework.c.ApiError;
import com.dorlarel.application.framework.presenter.NavigationController;
import com.dorlarel.application.presentation.base.BaseActivity;

public class MainActivity extends BaseActivity
        implements NavigationController.DataDisplay {

    private NavigationController.ItemListener itemListener;

    ViewGroup launchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Enabled on every onCreate, including when the activity is recreated.
            setFullscreen();

        // showLaunchLayer and hideLaunchLayer use this view without a null check, so activity_main
        // must contain ly_launch.
        launchLayout = (ViewGroup)findViewById(R.id.ly_launch);
    }

    void setFullscreen() {
        FullscreenHelper.enable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenterComponent().attachView(this);
    }

    @Override
    protected void onPause() {
        getPresenterComponent().detachView(this);
        super.onPause();
    }

    ////////////////////////////////////////////////////////////////
    // Display - using Data
    ////////////////////////////////////////////////////////////////
    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    private NavigationController getPresenterComponent() {
        // The navigation controller itself is the presenter this activity attaches to.
        return getNavigationController();
    }

    @Override
    public void setPresenter(NavigationController.ItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    ///////////////////////////////////////////////////////////////
    // handle activity
    ///////////////////////////////////////////////////////////////

    @Override
    protected void handleIntent(Intent intent,  ViewContract presenter){
        String action = intent.getAction();

        if (Intent.ACTION_MAIN.equals(action)) {


        }
    }

    ///////////////////////////////////////////////////////////////
    // handle Presenter callback
    ///////////////////////////////////////////////////////////////
    @Override
    public void showContent() {
        // Called first, but the layer only fades two seconds later, while the menu and content
        // below are set up at once.
        hideLaunchLayer();

        if (getPresenter() != null)
            getPresenter().showTopMenu();

        // When the main container is empty, the SQUARE navigation item is selected before the
        // content is shown.
        if (getPresenter() != null && !getPresenter().hasMainFragment()) {
            getNavigationController().setCurrentItem(NavigationController.NavItem.SQUARE);
            getPresenter().showSelectRecom();
        }

    }

    void showLaunchLayer() {
        launchLayout.setVisibility(View.VISIBLE);
    }

    void hideLaunchLayer() {
        // Only a visible layer schedules a fade; if it is already gone, nothing is posted.
        if (launchLayout.getVisibility() == View.VISIBLE) {
            // The Handler binds to the calling thread's looper, so the Runnable runs on that
            // thread after 2000 ms.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {

                    launchLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                    MainActivity.this, R.anim.activity_alpha_out));
                    launchLayout.setVisibility(View.GONE);

                }
            }, 2000);


        }
    }

    @Override
    public void showLoading() {
        // Loading is shown by bringing back the whole launch layer rather than a dialog.
        showLaunchLayer();
    }

    @Override
    public void showError(ApiError status) {
        // With no activity-level presenter the error is not shown.
        ViewContract p = getPresenter();
        if (p != null)
            p.showDialog(status);
    }
}
