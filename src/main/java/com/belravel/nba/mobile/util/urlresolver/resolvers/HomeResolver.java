/*
 * Sends MHOME and HOME links to whatever home activity class the shared YCUrlResolver reports,
 * adding a localized default link label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.panthers.R;

public class HomeResolver extends AbstractYcUrlResolver {
	@Override
	public String[] getFeatures() {
		return new String[] { "MHOME", "HOME" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		// The home class is looked up on every resolve, so the Intent targets whatever class
		// YCUrlResolver reports at that moment.
		final Intent i = new Intent(context, YCUrlResolver.get().getHomeActivityClass());
		i.putExtra("Extra default button link label", context.getString(R.string.home_link_label));
		return i;
	}
}
