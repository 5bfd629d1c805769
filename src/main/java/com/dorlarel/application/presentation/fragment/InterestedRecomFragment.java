/*
 * Reuses the feed behaviour of its base class for the interested-recommendations page, adding only
 * the page identity.
 */
package com.dorlarel.application.presentation.fragment;

import android.view.View;

import com.dorlarel.application.framework.presenter.ListPresenterRegistry;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.InterestedRecomView;
import com.dorlarel.application.presentation.base.BaseFeedFragment;

public class InterestedRecomFragment extends BaseFeedFragment implements
        InterestedRecomView
        ,View.OnClickListener {

    public static InterestedRecomFragment newInstance() {
        return new InterestedRecomFragment();
    }

    @Override
    public ListPresenterRegistry.ContentPage getPage() {
        // This page value is the one thing that sets this feed apart from other base-feed
        // fragments.
        return ListPresenterRegistry.ContentPage.INTERESTED_RECOM;
    }
}
