package com.belravel.nba.mobile.statistics.player;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The player screen (given the player's id and the list it was picked from). */
public class TabletPlayerActivity extends PlainScreenActivity {
}
