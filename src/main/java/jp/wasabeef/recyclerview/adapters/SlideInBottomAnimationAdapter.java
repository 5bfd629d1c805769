/*
 * Supplies AnimationAdapter with a single translationY animator for each animated bind.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Items slide up into place from one item height below.
 */
public class SlideInBottomAnimationAdapter extends AnimationAdapter {

  public SlideInBottomAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
    super(adapter);
  }

  @Override
  protected Animator[] getAnimators(View view) {
    // Starts at the measured height and ends at 0: a 120 px item starts 120 px low, while an
    // unmeasured view (height 0) does not move.
    return new Animator[] {
        ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
    };
  }
}
