/*
 * Opens the feedback screen for the FEEDBACK code, passing the URL's defaultType query value
 * through as the feedback type extra along with a localized link label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nfl.panthers.R;

public class FeedbackResolver extends AbstractYcUrlResolver {

	@Override
	public String[] getFeatures() {
		return new String[] { "FEEDBACK" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {

		// The value is forwarded unchecked, so whatever getQueryParameter returns becomes the
		// extra.
		String defaultType = ycUrl.getQueryParameter("defaultType");
		Intent i = new Intent(context, FeedbackActivity.class);
		i.putExtra("feedback type", defaultType);
		i.putExtra("Extra default button link label", context.getString(R.string.feedback_open_link_label));
		return i;
	}

}
