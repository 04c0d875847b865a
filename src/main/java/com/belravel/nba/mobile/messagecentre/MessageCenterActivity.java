package com.belravel.nba.mobile.messagecentre;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The app's message centre. */
public class MessageCenterActivity extends PlainScreenActivity {
}
