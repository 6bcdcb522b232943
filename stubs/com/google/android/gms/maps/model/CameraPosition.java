// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. A camera target and zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** Camera target. */
    public final LatLng target;
    /** Zoom level. */
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "CameraPosition(" + target + ", zoom " + zoom + ")";
    }

    public static final class Builder {

        private LatLng target;
        private float zoom;

        private Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Sets the zoom level. */
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            // A null target is accepted here; Google Maps rejects it.
            return new CameraPosition(target, zoom);
        }
    }
}
