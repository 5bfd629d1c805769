package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorlarel.application.framework.presenter.RecomPresenter.ContentPage;
import com.dorlarel.application.framework.presenter.RecomPresenter.ReferrerView;
import com.dorlarel.application.presentation.base.BaseRecomListFragment;

/**
 * List of recommendations from one referrer. The user id comes from the fragment arguments.
 */
public class ByReferrerFragment extends BaseRecomListFragment
        implements View.OnClickListener,ReferrerView {


    //region Definition


    public static ByReferrerFragment newInstance(String fromUid) {
        Bundle args = new Bundle();

        // Read back by getUserId. The value is not checked for null.
        args.putString("user_id", fromUid);


        ByReferrerFragment fragment = new ByReferrerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public ContentPage getContentPage() {
        return ContentPage.BY_REFERRER;
    }

    @Override
    public String getUserId() {
        return getArguments().getString("user_id");
    }
    //endregion



}
