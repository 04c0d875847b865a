/*
 * Reports the device's active network as a short label, through one shared instance that asks the
 * system connectivity service again on every call, so the answer follows network changes.
 */
package com.vallavel.alliance.sys.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vallavel.alliance.sys.bootstrap.CoreModule;

/**
 * The device's current network, read from the system's connectivity service.
 */
public final class FRConnectivityManager {
    private static final FRConnectivityManager INSTANCE = new FRConnectivityManager();

    /**
     * The private constructor means INSTANCE, handed out by get(), is the only instance.
     */
    private FRConnectivityManager() {
    }

    public static FRConnectivityManager get() {
        return INSTANCE;
    }

    /** "wifi", "cellular", "ethernet", "other", or "none" without a network. */
    public String getCurrentNetworkString() {
        ConnectivityManager manager = (ConnectivityManager) CoreModule.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both leave the capabilities null,
        // which reads as "none".
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // Wi-Fi is tested before cellular and ethernet, so a network that reports several
            // transports is labelled "wifi".
            return "wifi";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "cellular";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        // A network with none of the three tested transports, such as a Bluetooth one, ends here.
        return "other";
    }
}
