/*
 * Gives the modern onboarding screen a factory for an explicit Intent that targets this class; the
 * context supplies the package.
 */
package com.belravel.nba.mobile.onboarding.modern;

import com.belravel.common.android.activity.PlainScreenActivity;

import android.content.Context;
import android.content.Intent;

/** The modern onboarding screen. */
public class ModernOnboardingActivity extends PlainScreenActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ModernOnboardingActivity.class);
    }
}
