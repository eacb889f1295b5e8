/*
 * Keeps one shared LocationUtils bound to the application context. showLocation() merges the
 * enabled providers' last known fixes and the listener's updates into the single location field.
 * It registers the listener only once, until removeLocationUpdatesListener() clears the listening
 * flag. getAddress and getCity reverse-geocode a caller's fix through lookup().
 */
package com.daltelin.briefstore.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * One shared location source. showLocation() starts updates (GPS or network, whichever is on)
 * and returns the newest fix known so far; removeLocationUpdatesListener() stops them.
 */
public class LocationUtils {

    private static LocationUtils instance;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Newest fix seen so far. The listener writes it on the main looper, and showLocation() writes
     * it from cached fixes.
     */
    private Location location;
    /**
     * True while the listener is registered, so repeated showLocation() calls do not register it
     * again.
     */
    private boolean listening;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            location = l;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // Holding the application context keeps this long-lived singleton from keeping an activity
        // alive.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /** The newest known fix, or null without permission or without any fix yet. */
    @SuppressLint("MissingPermission")
    public Location showLocation() {
        // Fine or coarse permission is enough. With neither, nothing is registered and null is
        // returned.
        if (locationManager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        boolean registered = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps whichever fix has the later timestamp, so an older cached fix from one
                // provider cannot replace a fresher one.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
                if (!listening) {
                    // Updates come at most every 2000 ms and after at least 10 m of movement. They
                    // are delivered on the main looper, so the calling thread needs no looper of
                    // its own.
                    locationManager.requestLocationUpdates(provider, 2000, 10, listener, Looper.getMainLooper());
                    registered = true;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // The flag is set only after the loop, so when both providers are on, both get registered
        // in the same call. If neither is on, nothing is registered and the next call tries again.
        if (registered) {
            listening = true;
        }
        return location;
    }

    public void removeLocationUpdatesListener() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        // Clearing the flag lets the next showLocation() register the listener again.
        listening = false;
    }

    /** The street address of the fix, or "" when it can't be looked up. */
    public String getAddress(Location location) {
        Address address = lookup(location);
        return address == null || address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
    }

    /** The city of the fix, or "" when it can't be looked up. */
    public String getCity(Location location) {
        Address address = lookup(location);
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    /**
     * Asks the Geocoder for at most one result. Any exception, including the one a null location
     * raises here, ends as null, and the callers turn null into "".
     */
    private Address lookup(Location location) {
        try {
            List<Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
