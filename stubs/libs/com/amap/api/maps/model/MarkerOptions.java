/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. Plain Java model class with the members the app's code uses.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Title, snippet, icon and anchor are dropped here; the real options keep them for the marker
     * and its info window.
     */
    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
