/*
 * Claims the GEO_GATE feature code; resolve parses the YCUrl and then returns null, so resolving
 * such a link launches nothing.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class GeoGateActionResolver extends AbstractYcUrlResolver {

	private static final String TAG = GeoGateActionResolver.class.getSimpleName();
	
	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		parseYCUrl(ycUrl);

		 // TODO - handle geogate
		return null;
	}

	@Override
	public String[] getFeatures() {
		return new String[]{"GEO_GATE"};
	}
}
