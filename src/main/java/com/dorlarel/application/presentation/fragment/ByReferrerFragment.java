/*
 * Recommendation list page for a single referrer. newInstance stores the referrer's user id in the
 * arguments. getPage and getRecomId then report BY_REFERRER and that stored id to the presenter
 * side.
 */
package com.dorlarel.application.presentation.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ReferrerRecomView;
import com.dorlarel.application.presentation.base.BaseRecomListFragment;

public class ByReferrerFragment extends BaseRecomListFragment
        implements View.OnClickListener,ReferrerRecomView {


    //region Definition


    public static ByReferrerFragment newInstance(String fromUid) {
        Bundle args = new Bundle();

        // Read back by getRecomId. The value is not checked for null.
        args.putString("user_id", fromUid);


        ByReferrerFragment fragment = new ByReferrerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public ContentPage getPage() {
        return ContentPage.BY_REFERRER;
    }

    @Override
    public String getRecomId() {
        // This throws a NullPointerException if the fragment was made without arguments.
        // newInstance always sets them.
        return getArguments().getString("user_id");
    }
    //endregion



}
