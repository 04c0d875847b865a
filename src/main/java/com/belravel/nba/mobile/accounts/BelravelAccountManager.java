package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.util.DLog;

/** The app's account (off in this app). */
public class BelravelAccountManager {

    public static boolean YC_ACCOUNT_ENABLED = false;

    public static void registerInDeviceStore() {
        DLog.v("BelravelAccountManager", "register in device store");
    }
}
