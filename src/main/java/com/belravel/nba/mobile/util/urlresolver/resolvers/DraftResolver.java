/*
 * Resolves the DRAFT and DRAFT_LIST codes to the draft results screen with a localized default
 * link label; the YCUrl is never read, so both codes open the identical screen.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nfl.panthers.R;

public class DraftResolver extends AbstractYcUrlResolver {
	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		Intent i = new Intent(context, DraftResultsActivity.class);
		i.putExtra("Extra default button link label", context.getString(R.string.draft_open_link_label));
		return i;
	}

	@Override
	public String[] getFeatures() {
		return new String[] { "DRAFT", "DRAFT_LIST" };
	}
}
