package com.belravel.common.android.onboarding.interfaces;

/** What an onboarding flow offers. */
public interface OnboardingConfig {
    boolean hasOnBoardingPagesToShow();
}
