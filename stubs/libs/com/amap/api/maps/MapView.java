/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. The map view is a plain view with a flat background: no tiles, markers or
 * circles are drawn. Its touches go to its AMap (touch listener, taps, long presses, panning).
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFFE8E4D8);
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * These lifecycle calls do nothing here; the real view needs onCreate before it shows a map
     * and onDestroy to release it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getMap().onTouch(event);
    }
}
