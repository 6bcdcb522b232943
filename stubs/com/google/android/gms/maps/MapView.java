// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing but a plain background.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /** Nothing to set up. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to resume. */
    public void onResume() {
    }

    /** Nothing to release. */
    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        map.whenReady(callback);
    }

    public GoogleMap getMap() {
        return map;
    }
}
