package com.dorlarel.application.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorlarel.application.R;

public class YJHorizontalLoadMoreView extends FrameLayout implements com.canyinghao.canrefresh.CanRefresh {

    /**
     * Set once pull progress reaches 1.0; cleared below 1.0 and by onReset(), onRelease() and
     * onComplete().
     */
    private boolean loadTriggered;

    private ProgressBar progressBar;

    public YJHorizontalLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onReset() {
        loadTriggered = false;
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onComplete() {
        loadTriggered = false;
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onRelease() {
        loadTriggered = false;
        // onRelease() is the only state that shows the progress bar.
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPositionChange(float progress) {
        // The bar stays hidden while progress is being reported; only onRelease() shows it.
        progressBar.setVisibility(GONE);

        if (progress < 1.0f) {
            if (loadTriggered) {
                loadTriggered = false;
            }
        } else {
            if (!loadTriggered) {
                loadTriggered = true;
            }
        }
    }

    @Override
    public void setIsHeaderOrFooter(boolean isHeader) {

    }
}
