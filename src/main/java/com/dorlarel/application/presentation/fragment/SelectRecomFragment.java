/*
 * Feed fragment whose only logic of its own is identifying its content as ContentPage.SELECT_RECOM
 * through getPage; the feed behaviour is inherited from BaseFeedFragment.
 */
package com.dorlarel.application.presentation.fragment;

import android.view.View;

import com.dorlarel.application.framework.presenter.ListPresenterRegistry.ContentPage;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry.SelectRecomContract;
import com.dorlarel.application.presentation.base.BaseFeedFragment;

public class SelectRecomFragment extends BaseFeedFragment implements
        View.OnClickListener,
        SelectRecomContract{

    /**
     * No argument bundle is attached.
     */
    public static SelectRecomFragment newInstance() {

        return new SelectRecomFragment();
    }

    @Override
    public ContentPage getPage() {
        return ContentPage.SELECT_RECOM;
    }
}
