package com.valmerix.bustime.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

/**
 * The device's location for the stop lists and maps.
 */
public class LocationUtils {

    public interface Listener {
        /** A fresh fix, or null when none can be had. */
        void onLocation(Location location);
    }

    /**
     * Returns the newest last known location of any provider, or null. Given a listener, it also
     * asks the best enabled provider for one fresh fix and reports it there (null when location
     * is off or not permitted).
     */
    public static Location GetLocation(Context context, Listener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the newest time wins, however
            // coarse it is.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (listener != null) {
                // GPS is preferred and network is the fallback; if network is off too, the
                // listener gets null.
                String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                if (manager.isProviderEnabled(provider)) {
                    // The listener is answered once, on the main thread.
                    manager.requestSingleUpdate(provider, listener::onLocation, Looper.getMainLooper());
                } else {
                    listener.onLocation(null);
                }
            }
        } catch (SecurityException e) {
            // Without permission the listener still gets null, and the method returns whatever
            // best was found before the exception.
            if (listener != null) {
                listener.onLocation(null);
            }
        }
        return best;
    }

    /** Whether the device's location service is on (GPS or network). */
    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either provider is on; this says nothing about whether the app may use them.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the system's location settings, where the user turns location on or off. */
    public static void LocationEnable(Context context, boolean enable) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Builds a Location that holds only the given coordinates; time and accuracy stay unset.
     */
    public static Location createLocation(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
