package com.belravel.nba.mobileapp;

/** Build flags of the league app module. */
public final class BuildConfig {
    /** The app hands its message centre to Rover at start. */
    public static final boolean ROVER_ENABLED = true;
}
