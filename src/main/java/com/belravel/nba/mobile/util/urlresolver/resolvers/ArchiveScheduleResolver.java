/*
 * Registers two feature codes through getFeatures, and resolve answers either one with the same
 * bare activity Intent, without reading anything from the YCUrl.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveScheduleActivity;

/**
 * {@link AbstractYcUrlResolver} implementation which returns an {@link Intent} for
 * {@link ScheduleArchiveScheduleActivity}
 */
public class ArchiveScheduleResolver extends AbstractYcUrlResolver {
	
	@Override
	public String[] getFeatures() {
		return new String[] { "SCHED_ARCHIVE", "FILTER_SCHED_ARCHIVE" };
	}
	
	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		
		// No extras or flags are set, so unlike most resolvers here the activity receives no
		// default link label.
		return new Intent(context, ScheduleArchiveScheduleActivity.class);
	}

}
