package com.belravel.common.android.util;

import android.net.Uri;

/**
 * An app link of the form yc://KIND/NAME?key=value..., KIND being FEATURE or ACTION.
 */
public class YCUrl {

    public static final String FEATURE = "FEATURE";
    public static final String ACTION = "ACTION";

    private final Uri uri;

    public YCUrl(String link) {
        uri = Uri.parse(link);
    }

    /** FEATURE or ACTION. */
    public String getKind() {
        return uri.getHost() == null ? "" : uri.getHost();
    }

    /** The feature or action name: the first path segment. */
    public String getName() {
        return uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
    }

    /** The query value, or "" when the link has none. */
    public String getQueryParameter(String key) {
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
