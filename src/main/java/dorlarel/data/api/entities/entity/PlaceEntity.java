/*
 * A place: address text, a GeoLocEntity position, its id, and storeId and storeName.
 */
package dorlarel.data.api.entities.entity;

import dorlarel.data.api.entities.base.YujianEntity;

public class PlaceEntity implements YujianEntity {

    public String address;
    public GeoLocEntity geoLoc;
    public String id;
    public String storeId;
    public String storeName;

}
