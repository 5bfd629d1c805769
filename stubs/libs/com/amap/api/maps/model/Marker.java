/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. Plain Java model class with the members the app's code uses.
 */
package com.amap.api.maps.model;

import java.util.List;

/**
 * A marker on an AMap; it is not drawn. The map that added it removes it on remove().
 */
public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private Object object;

    /**
     * Made by AMap.addMarker; owner is that map's list of markers.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        // This writes into the MarkerOptions the marker was made from, so that options object
        // changes too; the real marker keeps its own position.
        options.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        owner.remove(this);
    }
}
