/*
 * Shows a user's page for the id in the "_id" extra. handleIntent asks the presenter for the
 * user-center top menu and main fragment unless each is already present. The presenter then passes
 * the User to setDetail, which loads its cover into coverImage. getPageType and getPersonId
 * identify this page as USER_COVER for that same "_id".
 */
package com.dorlarel.application.presentation.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.UserCenterPresenter;
import com.dorlarel.application.framework.e.User;
import com.dorlarel.application.framework.ViewContract;
import com.dorlarel.application.presentation.view.DorlarelImageView;

public class PersonActivity extends BasePersonActivity implements UserCenterPresenter.PersonDetailTarget {

    DorlarelImageView coverImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDetail draws into this view, so a detail delivered before this assignment would find
        // it null.
        coverImage = (DorlarelImageView) findViewById(R.id.iv_cover_photo);
    }

    @Override
    protected void handleIntent(Intent intent, ViewContract presenter) {
        // With a null presenter nothing is shown; each part is requested only when the presenter
        // reports it absent.
        if (presenter != null) {
            if (!presenter.hasTopMenu())
                presenter.showUserCenterTopMenu(intent.getStringExtra("_id"));
            if (!presenter.hasMainFragment())
                presenter.showUserCenter(intent.getStringExtra("_id"));
        }
    }

    private void showCover(User item) {
        // A null user leaves the current cover unchanged.
        if (item!=null)
            setCover(item);
    }

    private void setCover(User item) {
        coverImage.loadCover(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    public void setDetail(User cover) {
        showCover(cover);
    }

    @Override
    public UserCenterPresenter.PageType getPageType() {
        return UserCenterPresenter.PageType.USER_COVER;
    }

    @Override
    public String getPersonId() {
        return getIntent().getStringExtra("_id");
    }

}
