package com.dorlarel.application.presentation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.base.BaseActivity;

public class RecomDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recom_detail;
    }

    @Override
    protected void handleIntent(Intent intent, ViewContract presenter) {

        // A missing "_state" extra counts as not timed out.
        boolean isTimeout = intent.getBooleanExtra("_state", false);

        if (!presenter.isReady())
            getPresenter().setBusy(isTimeout, intent.getStringExtra("_id"));
        // Only one of showTimeout or showInfo runs, chosen by the timeout flag.
        if (!presenter.isActive())
            if (isTimeout)
                presenter.showTimeout();
            else
                presenter.showInfo(intent.getStringExtra("_id"));
        // The calls below are split by the flag. The timeout path only restarts via onStart, and
        // the other paths load content for "_id".
        if (!presenter.isOnline() && !isTimeout)
            presenter.fillField(intent.getStringExtra("_id"));
        if (!presenter.isRunning() && isTimeout)
            presenter.onStart();

        if (!presenter.hasPermission() && !isTimeout)
            presenter.openUrl(intent.getStringExtra("_id"));
        if (!presenter.isFinishing() && !isTimeout)
            presenter.showEmptyMessage(intent.getStringExtra("_id"));
    }

    // Forward results to all child fragments
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity handles the result first. Every attached fragment then sees the same
        // request and result codes.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }



}
