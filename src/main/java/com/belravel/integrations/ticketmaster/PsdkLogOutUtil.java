package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Signs the ticketing presence SDK out once after an app upgrade: the app version it last ran
 * with is kept in preferences, and a different one means an upgrade.
 */
public class PsdkLogOutUtil {

    static final String PREFS = "psdk_logout";
    static final String KEY_VERSION = "last_version";

    /** True when this start was the first after an upgrade (the SDK's session was dropped). */
    public static boolean logOutPSDKForUpgrade(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        long last = prefs.getLong(KEY_VERSION, -1);
        prefs.edit().putLong(KEY_VERSION, version).apply();
        return last != -1 && last != version;
    }
}
