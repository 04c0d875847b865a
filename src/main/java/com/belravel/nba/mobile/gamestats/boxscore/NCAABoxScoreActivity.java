package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The college box score screen (given the game id). */
public class NCAABoxScoreActivity extends PlainScreenActivity {
}
