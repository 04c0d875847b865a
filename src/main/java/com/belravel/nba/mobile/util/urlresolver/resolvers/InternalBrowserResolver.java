/*
 * Opens INTERNAL_BROWSER and CHROME links in a Custom Tab colored with the team color, launching
 * it directly and returning null. A link opens only when it has a url and at least one analytics
 * resource name; it is then recorded as an analytics event. When Adobe tracking is enabled,
 * visitor identity info is appended to the URL asynchronously before the tab launches.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nfl.panthers.R;

public class InternalBrowserResolver extends AbstractYcUrlResolver {
	
	@Override
	public String[] getFeatures() {
		return new String[] { "INTERNAL_BROWSER", "CHROME" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, final Context context) {

		parseYCUrl(ycUrl);

		final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		builder.setShowTitle(true);
		// Both toolbars use team_primary, so the top and secondary bars match.
		builder.setToolbarColor( ContextCompat.getColor(context, R.color.team_primary));
		builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.team_primary));
		final CustomTabsIntent customTabsIntent = builder.build();
		// A url with majorResource set and minorResource empty opens; a url with both resources
		// empty is dropped with no launch at all.
		if(!TextUtils.isEmpty(url) && (!TextUtils.isEmpty(majorResource) || !TextUtils.isEmpty(minorResource))) {
			AnalyticsManager.registerAction(AnalyticsAction.ActionType.EVENT.toString(), null, majorResource, minorResource);
			if(AdobeManager.ADOBE_ENABLED) {
				// Open the URL with Adobe visitor info appended, falling back to the plain URL on failure
				Identity.appendVisitorInfoForURL(url, new AdobeCallbackWithError<String>() {
					@Override
					public void call(String s) {
						// The tab opens from this callback with the decorated URL s, which may
						// happen after resolve has already returned null.
						customTabsIntent.launchUrl(context, Uri.parse(s));
					}
					
					@Override
					public void fail(AdobeError adobeError) {
						customTabsIntent.launchUrl(context, Uri.parse(url));
					}
				});
			}else {
				customTabsIntent.launchUrl(context, Uri.parse(url));
			}
		}
		// Null is returned on every path, including skipped links; any launch happens as a side
		// effect above.
		return null;
	}
}
