/*
 * Feed pages take their recommendation-list behaviour from RecomFragment and only choose the
 * layout, fragment_feed, which goes to inflateRefreshable with the container.
 */
package com.dorlarel.application.presentation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarel.application.R;

/**
 * Feed page (square, subscriptions, a category): the recommendation list in a pull-to-refresh
 * layout.
 */
public abstract class BaseFeedFragment extends RecomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateRefreshable(inflater, container, R.layout.fragment_feed);
    }
}
