package com.belravel.common.android.onboarding.modern;

import android.content.Context;

import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's onboarding flow, configured from the config server at baseUrl. The app ships no
 * onboarding pages, so there is nothing to show.
 */
public class ModernOnboardingManager implements OnboardingConfig {

    private static ModernOnboardingManager instance = new ModernOnboardingManager(null);

    final String baseUrl;
    private final List<String> pages = new ArrayList<>();

    private ModernOnboardingManager(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static void init(Context context, String baseUrl) {
        instance = new ModernOnboardingManager(baseUrl);
    }

    public static ModernOnboardingManager getInstance() {
        return instance;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return !pages.isEmpty();
    }
}
