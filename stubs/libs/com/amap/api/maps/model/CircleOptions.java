/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. Plain Java model class with the members the app's code uses.
 */
package com.amap.api.maps.model;

/**
 * Every setter drops its value here, unlike the real options, which keep them for the circle they
 * describe.
 */
public final class CircleOptions {
    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
