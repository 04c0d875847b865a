/*
 * Gives the classic onboarding screen a factory for the explicit Intent that starts it, so callers
 * need not name the class.
 */
package com.belravel.nba.mobile.onboarding;

import com.belravel.common.android.activity.PlainScreenActivity;

import android.content.Context;
import android.content.Intent;

/** The classic onboarding screen. */
public class OnboardingActivity extends PlainScreenActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }
}
