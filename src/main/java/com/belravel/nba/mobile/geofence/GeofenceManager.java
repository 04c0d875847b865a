package com.belravel.nba.mobile.geofence;

import android.content.Context;

/** Venue geofences of the app. */
public class GeofenceManager {

    public static boolean enabled;

    public static void init(Context context, boolean enable) {
        enabled = enable;
    }
}
