/*
 * Opens the emoji selection screen for the EMOJI feature, passing the app's configured
 * config-server base URL as an extra; the YCUrl itself is never read.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nbamoji.EmojiSelectionActivity;
import com.belravel.nfl.panthers.R;

public class EmojiResolver extends AbstractYcUrlResolver {
	
	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		Intent i = new Intent(context, EmojiSelectionActivity.class);

		//Pass the config server URL
		i.putExtra("YinzEmoji Config Server URL", context.getResources().getString(R.string.config_base_url));
		return i;
	}

	@Override
	public String[] getFeatures() {
		// The trailing comma is legal Java and still yields a one-element array.
		return new String[] { "EMOJI", };
	}
}
