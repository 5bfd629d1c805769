/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. Plain Java model class with the members the app's code uses.
 */
package com.amap.api.maps.model;

/**
 * A marker's icon; as markers are not drawn, it holds nothing.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
