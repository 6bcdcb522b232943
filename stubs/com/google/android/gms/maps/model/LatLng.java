// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. A plain latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {

    /** Latitude in degrees. */
    public final double latitude;
    /** Longitude in degrees. */
    public final double longitude;

    /**
     * Unlike Google Maps, latitude is not clamped and longitude is not wrapped.
     */
    public LatLng(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
