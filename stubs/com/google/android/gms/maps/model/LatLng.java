// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. A plain latitude/longitude pair.
package com.google.android.gms.maps.model;

public final class LatLng {

    /** Latitude in degrees. */
    public final double m;
    /** Longitude in degrees. */
    public final double n;

    public LatLng(double lat, double lng) {
        this.m = lat;
        this.n = lng;
    }

    @Override
    public String toString() {
        return "LatLng(" + m + ", " + n + ")";
    }
}
