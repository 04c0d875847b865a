/*
 * Turns an EXTERNAL_URL link into a VIEW Intent for its url, or null when no installed app can
 * handle it.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nfl.panthers.R;

public class ExternalUrlActionResolver extends AbstractYcUrlResolver {
	@Override
	public String[] getFeatures() {
		return new String[] { "EXTERNAL_URL" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		parseYCUrl(ycUrl);
		// The inherited url field is read only after parseYCUrl has been called on this YCUrl.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// An Intent is returned only when the package manager reports a matching activity for the
		// URI.
		if(intent.resolveActivity(context.getPackageManager()) == null) { return null; }
		intent.putExtra("Extra default button link label", context.getString(R.string.external_url_link_label));
		return intent;
	}

}
