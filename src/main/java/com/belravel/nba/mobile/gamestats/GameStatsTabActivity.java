package com.belravel.nba.mobile.gamestats;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The tabbed game stats screen of a game. */
public class GameStatsTabActivity extends PlainScreenActivity {
}
