package com.belravel.nba.mobile.util.config;

import android.content.Context;

/**
 * The app's configuration. The league comes from the app's package name
 * (com.belravel.LEAGUE.team), read once a Context is there.
 */
public class Config {

    public static String APP_ID;
    public static boolean RATE_APP_PROMPT_ENABLED;
    public static boolean USE_REDESIGN_FEATURE_PAGES;
    public static boolean USE_HERO_PLAYER;

    private static String league = "";

    /** Config that needs no Context: the defaults. */
    public static void loadStaticConfig() {
        RATE_APP_PROMPT_ENABLED = false;
        USE_REDESIGN_FEATURE_PAGES = false;
        USE_HERO_PLAYER = false;
    }

    public static void loadContextConfig(Context context) {
        APP_ID = context.getPackageName();
        String[] parts = APP_ID.split("\\.");
        league = parts.length > 2 ? parts[2] : "";
    }

    public static boolean isNFLApp() { return "nfl".equals(league); }

    public static boolean isNBAApp() { return "nba".equals(league); }

    public static boolean isNBADLeagueApp() { return "dleague".equals(league); }

    public static boolean isWNBAApp() { return "wnba".equals(league); }

    public static boolean isNHLApp() { return "nhl".equals(league); }

    public static boolean isAHLApp() { return "ahl".equals(league); }

    public static boolean isNBLApp() { return "nbl".equals(league); }

    public static boolean isNCAAApp() { return "ncaa".equals(league); }

    public static boolean isAFLApp() { return "afl".equals(league); }

    public static boolean isMLSApp() { return "mls".equals(league); }

    /** The NBA family of apps. */
    public static boolean isNBAFeature() { return isNBAApp() || isNBADLeagueApp(); }

    public static boolean isNZLFeature() { return "nzl".equals(league); }

    /** Cards-style home: no league app here uses it. */
    public static boolean isCardsStyleApp() { return false; }
}
