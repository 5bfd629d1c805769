/*
 * Holds a lat and lon pair as doubles, normally built through create.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class GeoLocEntity implements YujianEntity {

    public double lat;
    public double lon;

    /**
     * Stores both values without checks, so out-of-range numbers pass through unchanged.
     */
    public static GeoLocEntity create(final double lat, final double lon) {

        final GeoLocEntity result = new GeoLocEntity();
        result.lat = lat;
        result.lon = lon;

        return result;
    }

}
