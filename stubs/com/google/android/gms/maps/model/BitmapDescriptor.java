// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. Remembers what a marker icon was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    /** Drawable resource id, or 0 when made from a bitmap. */
    public final int resourceId;
    /** Source bitmap, or null when made from a resource. */
    public final Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }
}
