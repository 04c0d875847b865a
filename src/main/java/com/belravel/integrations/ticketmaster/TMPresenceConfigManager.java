package com.belravel.integrations.ticketmaster;

/** Ticketing presence config of the app: config server, config name, brand colour, venue instance. */
public class TMPresenceConfigManager {

    public static String configBaseUrl;
    public static String configName;
    public static int brandColor;
    public static String venueInstanceName;

    public static void init(String configBaseUrl, String configName, int brandColor, String venueInstanceName) {
        TMPresenceConfigManager.configBaseUrl = configBaseUrl;
        TMPresenceConfigManager.configName = configName;
        TMPresenceConfigManager.brandColor = brandColor;
        TMPresenceConfigManager.venueInstanceName = venueInstanceName;
    }
}
