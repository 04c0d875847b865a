package com.belravel.common.android.analytics;

/**
 * Switch for the marketing SDK: when enabled, links opened in the browser carry its visitor info.
 */
public class AdobeManager {

    public static boolean ADOBE_ENABLED = false;
}
