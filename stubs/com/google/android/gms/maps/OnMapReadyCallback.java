// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
