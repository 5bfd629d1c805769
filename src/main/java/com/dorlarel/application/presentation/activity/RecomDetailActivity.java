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

        // A missing "_state" extra means showing the recommendation "_id", not creating one.
        boolean createRecom = intent.getBooleanExtra("_state", false);

        if (!presenter.hasTopMenu())
            getPresenter().showRecomTopMenu(createRecom, intent.getStringExtra("_id"));
        // Only one of showRecomMakeWork or showRecomDetail runs, chosen by the create flag.
        if (!presenter.hasMainFragment())
            if (createRecom)
                presenter.showRecomMakeWork();
            else
                presenter.showRecomDetail(intent.getStringExtra("_id"));
        // The calls below are split by the flag. The create path only adds the categories via
        // showCategories, and the other paths load likes, comments and the comment menu for "_id".
        if (!presenter.hasLikesOnRecom() && !createRecom)
            presenter.showLikesOnRecom(intent.getStringExtra("_id"));
        if (!presenter.hasCategories() && createRecom)
            presenter.showCategories();

        if (!presenter.hasCommentsOnRecom() && !createRecom)
            presenter.showCommentsOnRecom(intent.getStringExtra("_id"));
        if (!presenter.hasCommentMenu() && !createRecom)
            presenter.showCommentMenu(intent.getStringExtra("_id"));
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
