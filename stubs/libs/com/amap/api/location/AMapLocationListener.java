/*
 * Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose real jar needs a
 * location device and the vendor's servers with a key, none of which exist here.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
