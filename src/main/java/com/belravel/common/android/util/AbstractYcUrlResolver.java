package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Resolves the yc:// links of the features (or actions) it names into the Intent to start, or
 * null when it acted itself or there is nothing to open.
 */
public abstract class AbstractYcUrlResolver {

    protected String url;
    protected String id;
    protected String title;
    protected String majorResource;
    protected String minorResource;

    public abstract Intent resolve(YCUrl ycUrl, Context context);

    public abstract String[] getFeatures();

    /** Reads the common query values: url, id, title and the analytics resources major, minor. */
    protected void parseYCUrl(YCUrl ycUrl) {
        url = ycUrl.getQueryParameter("url");
        id = ycUrl.getQueryParameter("id");
        title = ycUrl.getQueryParameter("title");
        majorResource = ycUrl.getQueryParameter("major");
        minorResource = ycUrl.getQueryParameter("minor");
    }
}
