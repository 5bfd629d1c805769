/*
 * Reports a click on one tag to the cloud's OnTagClickListener, using the position fixed at
 * construction. The listener is looked up on each click and skipped when it is null.
 */
package me.next.tagview;

import android.view.View;

class TagItemClickListener implements View.OnClickListener {
    final TagCloudView cloudView;
    final int position;

    TagItemClickListener(TagCloudView cloudView, int position) {
        this.cloudView = cloudView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (cloudView.onTagClickListener != null) {
            cloudView.onTagClickListener.onTagClick(position);
        }
    }
}
