package com.belravel.nba.mobile.draft.results;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The draft results screen. */
public class DraftResultsActivity extends PlainScreenActivity {
}
