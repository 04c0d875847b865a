/*
 * Resolves the CARDS_HOME feature to the card-style home activity, reusing an existing home
 * instance instead of stacking a new one.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nfl.panthers.R;

public class CardHomeResolver extends AbstractYcUrlResolver {
	@Override
	public String[] getFeatures() {
		return new String[] { "CARDS_HOME" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		Intent i = new Intent(context, NBAHomeActivity.class);
		// The label comes from string resources, so it follows the device locale.
		i.putExtra("Extra default button link label", context.getString(R.string.cards_home_link_label));
		// CLEAR_TOP with SINGLE_TOP finishes activities above a running home instance and hands it
		// this Intent through onNewIntent rather than recreating it.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

}
