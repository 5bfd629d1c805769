/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api), whose real jars need the
 * device's native map renderer, a location device and the vendor's servers with a key, none of
 * which exist here. The map keeps its camera, markers and listeners, and draws nothing; circles
 * and info-window settings are not kept.
 * Screen points and positions are converted with a flat Web-Mercator scale around the camera
 * target, so taps hit markers, a tap elsewhere is a map click, a long press a map long click, and
 * dragging pans the camera while gestures are enabled. Enabling my-location activates the location
 * source; each fix it reports moves the camera there.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final double METERS_PER_DEGREE = 111320.0;
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    private static final int MARKER_HIT_DP = 24;

    private final View view;
    private final GestureDetector gestureDetector;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();

    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;

    private OnMapTouchListener onMapTouchListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    AMap(View view) {
        this.view = view;
        Context context = view.getContext();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (uiSettings.gesturesEnabled) {
                    target = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
                }
                return true;
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // This stub moves the camera on every fix while the type is LOCATE, whereas
                    // the real map moves to the location only on the first fix of that type.
                    if (myLocationEnabled && myLocationType == LOCATION_TYPE_LOCATE) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            return;
        }
        LatLng sw = update.bounds.southwest;
        LatLng ne = update.bounds.northeast;
        target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        int width = view.getWidth() - 2 * update.padding;
        int height = view.getHeight() - 2 * update.padding;
        if (width <= 0 || height <= 0) return;
        double cos = Math.cos(Math.toRadians(target.latitude));
        double metersPerPixel = Math.max(
                (ne.longitude - sw.longitude) * METERS_PER_DEGREE * cos / width,
                (ne.latitude - sw.latitude) * METERS_PER_DEGREE / height);
        if (metersPerPixel <= 0) {
            zoom = MAX_ZOOM;
        } else {
            double fit = Math.log(METERS_PER_PIXEL_AT_ZOOM_0 * cos / (metersPerPixel * density()))
                    / Math.log(2);
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
        }
    }

    /**
     * Moves at once, as nothing is drawn in between.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    boolean onTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void tap(float x, float y) {
        // Hit-testing here uses a fixed 24 dp circle around the marker's point, whereas the real
        // map tests against the marker's drawn icon.
        float hit = MARKER_HIT_DP * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) continue;
            PointF point = toScreen(marker.getPosition());
            if (Math.hypot(point.x - x, point.y - y) <= hit) {
                if (onMarkerClickListener != null) {
                    // The returned boolean is ignored here; in the real map, a false return lets
                    // the default marker-click behaviour run.
                    onMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private double metersPerPixel() {
        return METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(target.latitude))
                / Math.pow(2, zoom) / density();
    }

    private LatLng fromScreen(float x, float y) {
        double metersPerPixel = metersPerPixel();
        double dx = (x - view.getWidth() / 2f) * metersPerPixel;
        double dy = (y - view.getHeight() / 2f) * metersPerPixel;
        double cos = Math.cos(Math.toRadians(target.latitude));
        return new LatLng(target.latitude - dy / METERS_PER_DEGREE,
                target.longitude + dx / (METERS_PER_DEGREE * cos));
    }

    private PointF toScreen(LatLng position) {
        double metersPerPixel = metersPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        double dx = (position.longitude - target.longitude) * METERS_PER_DEGREE * cos;
        double dy = (position.latitude - target.latitude) * METERS_PER_DEGREE;
        return new PointF((float) (view.getWidth() / 2f + dx / metersPerPixel),
                (float) (view.getHeight() / 2f - dy / metersPerPixel));
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
