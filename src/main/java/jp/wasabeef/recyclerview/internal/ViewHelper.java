/*
 * Puts a view's transform properties back through ViewCompat, so an item view that an animation
 * left moved, faded or scaled looks untouched again. AnimationAdapter calls it for binds that do
 * not animate.
 */
package jp.wasabeef.recyclerview.internal;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {

    /**
     * Restores the view's alpha, scale, translation, rotation and pivot to their defaults
     * and clears the interpolator and start delay of its animator.
     */
    public static void clear(View view) {
        // Alpha and scale go back to 1, and translation and rotation to 0, which is the identity
        // for each.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot returns to the measured centre with integer division, e.g. a 200x81 view gets
        // pivot (100, 40); an unmeasured view gets (0, 0).
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // The view's animator is reused, so a leftover delay or interpolator would carry into its
        // next animation.
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
