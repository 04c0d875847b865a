// Stand-in for the marketing SDK's Identity extension (not served here): only the members the app
// calls. It keeps one visitor id per process (the experience cloud id) and appends it to URLs
// handed to it, or hands it back as URL variables.
package com.adobe.marketing.mobile;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.UUID;

public final class Identity {

    private static final String VISITOR_ID = UUID.randomUUID().toString().replace("-", "");

    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    private Identity() {
    }

    private static final class IdentityExtension extends Extension {
        IdentityExtension() {
            super("3.0.0");
        }
    }

    public static String extensionVersion() {
        return "3.0.0";
    }

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(VISITOR_ID);
    }

    /** Hands back "adobe_mc=" and the URL-encoded "MCMID=" visitor id. */
    public static void getUrlVariables(AdobeCallback<String> callback) {
        try {
            callback.call("adobe_mc=" + URLEncoder.encode("MCMID=" + VISITOR_ID, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands back the URL with the visitor id as the query parameter "adobe_mc"; an empty URL fails.
     */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallbackWithError<String> callback) {
        if (TextUtils.isEmpty(baseURL)) {
            callback.fail(AdobeError.UNEXPECTED_ERROR);
            return;
        }
        callback.call(Uri.parse(baseURL).buildUpon()
                .appendQueryParameter("adobe_mc", VISITOR_ID).build().toString());
    }
}
