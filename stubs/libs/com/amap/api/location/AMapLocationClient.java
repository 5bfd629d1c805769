/*
 * Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose real jar needs a
 * location device and the vendor's servers with a key, none of which exist here. The client reports a fix at the
 * place a setting gives: Java system property "amap.location" = "lat,lon" (default
 * 39.993167,116.473274, the app's default map centre), with the city of the nearest place in the
 * places data file beside the search stand-in. startLocation delivers the first fix on the main
 * looper, asynchronously like the real client; without onceLocation it repeats every interval
 * until stopLocation. A setting that is not "lat,lon" gives a fix with an error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;

public class AMapLocationClient {

    static final String LOCATION_PROPERTY = "amap.location";
    static final String DEFAULT_LOCATION = "39.993167,116.473274";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(fix());
            }
        }
    };

    /**
     * The context is ignored here, whereas the real client uses it to reach the device's location
     * services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(parts[0].trim());
            longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
            location.setErrorInfo(LOCATION_PROPERTY + " is not \"lat,lon\": " + setting);
            return location;
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Only the city and city code are filled here, taken from the nearest listed place however
        // far away it is; the real client fills the full address of the fix.
        if (option.isNeedAddress()) {
            Places.Place nearest = Places.nearest(latitude, longitude);
            if (nearest != null) {
                location.setCity(nearest.city);
                location.setCityCode(nearest.cityCode);
            }
        }
        return location;
    }
}
