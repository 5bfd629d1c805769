/*
 * Turns GeoLocEntity coordinates into AMap LatLng values and builds a default marker style for map
 * points.
 */
package com.dorlarel.application.presentation.util;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import dorlarel.data.api.entities.entity.GeoLocEntity;

public class MapHelper {
    public static LatLng toLatLng(GeoLocEntity geoLocEntity) {
        // Latitude goes first and longitude second, matching the LatLng constructor's order.
        return new LatLng(geoLocEntity.lat, geoLocEntity.lon);
    }

    /**
     * Anchor 0.5, 0.5 centres the icon on the point, and hue 0 selects the red default marker.
     */
    public static MarkerOptions createMarkerOptions() {
        return new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(0f));
    }
}
