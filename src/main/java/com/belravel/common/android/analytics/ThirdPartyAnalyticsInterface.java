/*
 * Declares the tracking calls an app forwards to a third-party analytics service: a location, the
 * start of a media item and its later events (both taking a videoGUID), and named events.
 */
package com.belravel.common.android.analytics;

import android.location.Location;

import java.util.ArrayList;

/** Tracking calls an app forwards to its third-party analytics. */
public interface ThirdPartyAnalyticsInterface {

    void setLocation(Location location);

    void startTrackingMediaItem(String videoName, double totalLengthOfVideo, String videoGUID, String type);

    void trackMediaEvent(String videoEvent, String videoGUID, double currentPlayheadPosition);

    void trackEvent(String eventName);

    void trackEventWithExtras(String eventName, ArrayList<String> extras);
}
