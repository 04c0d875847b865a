/*
 * Resolves the EXTERNAL, BROWSER and EXTERNAL_URL codes to a VIEW Intent for the parsed url,
 * returning null if nothing on the device can open it.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nfl.panthers.R;

public class ExternalWebFeatureResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		// EXTERNAL_URL is also claimed by ExternalUrlActionResolver; the two differ only in link
		// label and logging.
		return new String[]{"EXTERNAL", "BROWSER", "EXTERNAL_URL"};
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		parseYCUrl(ycUrl);
		// The URL is logged before the handler check, so it is recorded even when null is
		// returned.
		DLog.v("YCUrlResolver","Found web url: " + url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if(intent.resolveActivity(context.getPackageManager()) == null) { return null; }
		intent.putExtra("Extra default button link label", context.getString(R.string.external_web_feature_link_label));
		return intent;
	}
}
