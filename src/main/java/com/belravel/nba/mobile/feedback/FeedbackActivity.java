package com.belravel.nba.mobile.feedback;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The feedback screen (given the feedback type). */
public class FeedbackActivity extends PlainScreenActivity {
}
