package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The box score screen of a game. */
public class BoxScoreActivity extends PlainScreenActivity {
}
