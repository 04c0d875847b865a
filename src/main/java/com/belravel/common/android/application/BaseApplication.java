package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Base of the team apps: loads the app's config when the process starts and declares the
 * customisations each league app answers.
 */
public abstract class BaseApplication extends Application {

    /** The app's yc:// link router, set by the subclass once it is built. */
    public YCUrlResolver urlResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        loadConfig();
    }

    public abstract void loadConfig();

    public abstract boolean showAllGamesInHomeFragment();

    public abstract boolean includeScheduleDownloadOnCalendarActivity();

    public abstract boolean includeScheduelDownloadOnScheduleActivity();

    public abstract boolean noTabsOnPlayerStatsPage();

    public abstract boolean useStandingsDivider();

    public abstract boolean hideHeadlineArea(int headliner);

    public abstract Intent getOnboardingIntent(Context context);

    public abstract boolean onboardingNeedsShown();

    public abstract void overrideTextColor(TextView tv);

    public abstract String getSSOPasswordNextButtonText();

    public abstract boolean hideTurnerVideos();
}
