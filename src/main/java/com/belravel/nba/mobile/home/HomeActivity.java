package com.belravel.nba.mobile.home;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The classic home screen. */
public class HomeActivity extends PlainScreenActivity {

    /** Game whose box score the home screen opens when it starts. */
    public static String LAUNCH_BOX_ID;
}
