/*
 * Forwards a click on the whole tag cloud to the cloud's OnTagClickListener as position -1. The
 * listener is read at click time and skipped when it is null.
 */
package me.next.tagview;

import android.view.View;

class TagCloudClickListener implements View.OnClickListener {
    final TagCloudView cloudView;

    TagCloudClickListener(TagCloudView cloudView) {
        this.cloudView = cloudView;
    }

    @Override
    public void onClick(View v) {
        if (cloudView.onTagClickListener != null) {
            cloudView.onTagClickListener.onTagClick(-1);
        }
    }
}
