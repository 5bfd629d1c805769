/*
 * Checks, under Robolectric, how FlowLayout measures itself around three equal children: it should
 * break them into rows at the width it is offered, and keep them on one row when the width is
 * unspecified.
 */
package me.next.tagview;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    @Test
    public void wrapContentWrapsAtTheWidthOnOfferAndUnspecifiedKeepsOneRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            // Each child has a fixed size of 100 by 40 and no margins, since plain LayoutParams
            // carry none; the expected sizes below rely on this.
            layout.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(100, 40));
        }
        // Under AT_MOST 250, two children fit in a row (200) and the third wraps. The widest row
        // gives a width of 200, and two 40-pixel rows give a height of 80.
        layout.measure(makeMeasureSpec(250, AT_MOST), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(80, layout.getMeasuredHeight());
        // With no width limit, all three children share one row, so the layout is 3 × 100 = 300
        // wide and 40 high.
        layout.measure(makeMeasureSpec(0, UNSPECIFIED), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(40, layout.getMeasuredHeight());
    }
}
