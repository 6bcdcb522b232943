// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. Tests act as the user through clickMarker and clickInfoWindow.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private static final float MIN_FIT_ZOOM = 2.0f;
    private static final float MAX_FIT_ZOOM = 21.0f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(0, 0)).zoom(0).build();
    private float minZoom;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap() {
    }

    /** Answers a map holder's getMapAsync: the map is ready on the next main-looper turn. */
    void whenReady(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(this));
    }

    public Marker addMarker(MarkerOptions options) {
        markers.removeIf(Marker::isRemoved);
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Returns the current camera position. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera, then reports the camera as idle. */
    public void moveCamera(CameraUpdate update) {
        LatLng target;
        float zoom;
        if (update.bounds != null) {
            LatLngBounds bounds = update.bounds;
            target = bounds.getCenter();
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            // Rough fit, log2(360 / span) ignoring padding and view size, unlike Google Maps,
            // which fits the bounds to the view: a span of 45 degrees gives zoom 3.
            zoom = span > 0 ? (float) (Math.log(360.0 / span) / Math.log(2)) : MAX_FIT_ZOOM;
            zoom = Math.max(MIN_FIT_ZOOM, Math.min(MAX_FIT_ZOOM, zoom));
        } else {
            target = update.position.target;
            zoom = update.position.zoom;
        }
        zoom = Math.max(minZoom, zoom);
        camera = CameraPosition.builder().target(target).zoom(zoom).build();
        // Idle is reported synchronously here; Google Maps reports it later, once the move has
        // ended.
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** Sets the minimum zoom applied to later camera moves. */
    public void setMinZoomPreference(float minZoom) {
        this.minZoom = minZoom;
    }

    /** Enables or disables the my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.cameraIdleListener = listener;
    }

    /** Markers currently on the map; removed ones are left out. */
    public List<Marker> getMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                result.add(marker);
            }
        }
        return result;
    }

    /** Acts as a user tap on the marker; returns the listener's answer, false if none is set. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Acts as a user tap on the marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public float getMinZoom() {
        return minZoom;
    }
}
