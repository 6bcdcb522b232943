// Stand-in for the Google Maps API used by this app, keeping markers and camera in memory,
// drawing nothing. A marker's state; removal only sets a flag the map filters on.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float zIndex;
    private Object tag;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    /** Returns the tag. */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Removes the marker from its map. */
    public void remove() {
        removed = true;
    }

    /** Sets the title. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the z-index. */
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isRemoved() {
        return removed;
    }
}
