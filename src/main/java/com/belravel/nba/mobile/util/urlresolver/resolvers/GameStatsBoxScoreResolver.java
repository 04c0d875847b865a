/*
 * Routes box score, flow and shot-chart links to a game stats screen chosen by a push flag, an
 * NCAA flag and the app's league checks in Config. A push link opens a home activity and hands it
 * the game id through static LAUNCH_BOX_ID fields on both home classes. Other links open the NCAA
 * box score, the tabbed game stats screen or the plain box score screen, with the id as an extra.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.panthers.R;

public class GameStatsBoxScoreResolver extends AbstractYcUrlResolver {

	/**
	 * Copied from Config.APP_ID when each resolver instance is created; resolve does not read it.
	 */
	String app_id = Config.APP_ID;

	@Override
	public String[] getFeatures() {
		return new String[] { "GT_BOX", "BOX", "GT_FLOW", "GT_SHOT" };
	}

	@Override
	public Intent resolve(YCUrl ycUrl, Context context) {
		parseYCUrl(ycUrl);
		// A flag is true only when the query value equals TRUE in any letter case; values such as
		// 1 or yes count as false.
		boolean push = ycUrl.getQueryParameter("push").toUpperCase().equals("TRUE");
		Intent i;
		boolean isNcaaBasketball = ycUrl.getQueryParameter("isNCAABasketball").toUpperCase().equals("TRUE");

		if (push) {
			i = new Intent(context, Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
			// Both static fields get the id whichever home class the Intent targets, so on this
			// path the id travels through static state rather than an extra.
			HomeActivity.LAUNCH_BOX_ID = id;
			NBAHomeActivity.LAUNCH_BOX_ID = id;
			i.putExtra("Extra default button link label", context.getString(R.string.box_score_open_link_label));
		} else {
			// The NCAA flag is tested before any league check, so it wins even in apps that would
			// otherwise open the tabbed screen.
			if (isNcaaBasketball) {
				i = new Intent(context, NCAABoxScoreActivity.class);
				i.putExtra("Gametracker activity extra game id", id);
			} else if(Config.isNBAFeature() || Config.isWNBAApp() || Config.isNFLApp() || Config.isAHLApp() || Config.isNBLApp() || Config.isAFLApp() || Config.isNHLApp() || Config.isMLSApp() || Config.isNZLFeature()){
				i = new Intent(context, GameStatsTabActivity.class);
				i.putExtra("Game stats tab activity extra game id", id);
				// Selected type 0 is used on every path that opens GameStatsTabActivity.
				i.putExtra("Game stats tab activity extra selected type", 0);

			} else if(Config.isNHLApp()) {
				i = new Intent(context, GameStatsTabActivity.class);
				i.putExtra("Game stats tab activity extra game id", id);
				i.putExtra("Game stats tab activity extra selected type", 0);
			} else {
				// Some of the teams have Box Score urls with Game Stats tabs
				// to support them, check the League in the URL, and if it matches,
				// open up Game Stats
				if (Config.isNFLApp() || Config.isMLSApp() || "MLS".equalsIgnoreCase(ycUrl.getQueryParameter("league")) || "NFL".equalsIgnoreCase(ycUrl.getQueryParameter("league"))) {
					// A league query value of MLS or NFL, in any case, sends the link to the
					// tabbed screen for apps whose own league checks above did not match.
					i = new Intent(context, GameStatsTabActivity.class);
					i.putExtra("Game stats tab activity extra game id", id);
					i.putExtra("Game stats tab activity extra selected type", 0);
				} else {
					// otherwise open up BoxScores normally
					i = new Intent(context, BoxScoreActivity.class);
					// The plain box score screen uses the same game id extra key as the NCAA
					// screen.
					i.putExtra("Gametracker activity extra game id", id);
				}
			}
		}
		return i;
	}
}
