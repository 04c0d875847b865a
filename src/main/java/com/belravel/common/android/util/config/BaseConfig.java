package com.belravel.common.android.util.config;

/**
 * Settings shared by every app.
 */
public class BaseConfig {

    /**
     * Whether this install came from the store. False for a sideloaded build, which is what this
     * build is; ExternalAppResolver then shows the not-installed popup instead of the store prompt.
     */
    public static boolean isFromPlayStore = false;
}
