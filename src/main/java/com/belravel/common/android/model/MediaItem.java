package com.belravel.common.android.model;

/**
 * A media item (a photo gallery) as the feeds hand it over.
 */
public class MediaItem {

    public String id;
    public String title;
    public String date;
}
