/*
 * Gives a recommendations-by-referrer fragment a view built by inflateRefreshable from the
 * fragment_by_referrer layout, instead of the view the superclass would create.
 */
package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarel.application.R;

/**
 * One person's recommendations (the works page) in a pull-to-refresh layout.
 */
public abstract class BaseRecomListFragment extends RecomByReferrerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateRefreshable(inflater, container, R.layout.fragment_by_referrer);
    }
}
