/*
 * Shows the works of the person whose id comes in the "_id" extra. handleIntent asks the presenter
 * for the works top menu and the referrer-based main content, each only if not yet present, and
 * does nothing with a null presenter. Closing plays the push_top_in and push_bottom_out
 * transition.
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.base.BaseActivity;

public class PersonWorksActivity extends BaseActivity {
       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void handleIntent(Intent intent, ViewContract presenter) {
        if (presenter != null) {
            if (!presenter.hasTopMenu())
                presenter.showWorksTopMenu(intent.getStringExtra("_id"));
            if (!presenter.hasMainFragment())
                presenter.showByReferrer(intent.getStringExtra("_id"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_works;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this close, not the next screen change, uses these
        // animations.
        overridePendingTransition(R.anim.push_top_in, R.anim.push_bottom_out);
    }
}
