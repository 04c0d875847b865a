// Stand-in for the marketing SDK's Identity extension (not served here): only the members the app
// calls. It keeps one visitor id per process and appends it to URLs handed to it.
package com.adobe.marketing.mobile;

import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public final class Identity {

    private static final String VISITOR_ID = UUID.randomUUID().toString().replace("-", "");

    private Identity() {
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
