package com.belravel.common.android.onboarding.interfaces;

/** An app that has an onboarding flow hands out its config. */
public interface ProvideOnboardingConfig {
    OnboardingConfig provideInstance();
}
