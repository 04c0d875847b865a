package com.belravel.nba.mobile.home;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The cards-style home screen. */
public class NBAHomeActivity extends PlainScreenActivity {

    /** Game whose box score the home screen opens when it starts. */
    public static String LAUNCH_BOX_ID;
}
