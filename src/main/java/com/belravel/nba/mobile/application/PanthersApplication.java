/*
 * Customizes the base application for one team. Before the shared startup it initializes
 * CoreModule, TMPresenceConfigManager and the Judo SDK. Afterwards it starts
 * ModernOnboardingManager, calls PsdkLogOutUtil.logOutPSDKForUpgrade, initializes the Facebook SDK
 * if needed and enables the rate-app, redesigned feature page and hero player flags. Onboarding
 * hooks go to ModernOnboardingManager, and Rover receives a message center intent through
 * getMessageCenterIntent.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.judo.sdk.api.Judo;
import app.judo.sdk.api.events.Event;
import app.judo.sdk.api.events.ScreenViewedCallback;
import app.judo.sdk.api.logs.LogLevel;

import com.facebook.FacebookSdk;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.DLog;
import com.belravel.integrations.ticketmaster.PsdkLogOutUtil;
import com.belravel.integrations.ticketmaster.TMPresenceConfigManager;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.panthers.R;
import com.vallavel.alliance.sys.bootstrap.CoreModule;

import java.util.concurrent.TimeUnit;

public class PanthersApplication extends NBAMobileApplication implements ProvideOnboardingConfig {
    /**
     * Major key of page-view analytics actions raised by Judo screen views.
     */
    private static final String JUDO_RESOURCE_MAJOR = "JUDO_SCREEN";

    @Override
    public void onCreate() {
        // These calls run before super.onCreate, so Firebase setup and resolver registration in
        // the base class happen after core, presence config and Judo are ready.
        CoreModule.init(this);
        TMPresenceConfigManager.init(getString(R.string.config_base_url), getString(R.string.TM_CONFIG),
                ContextCompat.getColor(this, R.color.team_primary), getString(R.string.vn_team_instance_name));

        initJudo();
        super.onCreate();

        //onboarding init

        ModernOnboardingManager.init(this, getString(R.string.config_base_url));

        PsdkLogOutUtil.logOutPSDKForUpgrade(this);
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(this);
        }

        // These flags are set after super.onCreate, so anything the base startup reads from them
        // sees their earlier values.
        Config.RATE_APP_PROMPT_ENABLED = true;

        Config.USE_REDESIGN_FEATURE_PAGES = true;
        Config.USE_HERO_PLAYER = true;
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // Asks the manager directly rather than going through the base class's provideInstance
        // check.
        return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public OnboardingConfig provideInstance() {
        return ModernOnboardingManager.getInstance();
    }

    @Override
    protected Intent getMessageCenterIntent() {
        return new Intent(this, MessageCenterActivity.class);
    }

    private void initJudo(){
        Judo.INSTANCE.setLogLevel(LogLevel.Verbose.INSTANCE);
        Judo.initialize(this, getString(R.string.judo_access_token), getString(R.string.judo_api_domain));

        // Each Judo screen view becomes a PAGE_VIEW action only when an analytics session exists;
        // screen and experience are each sent as id|name, so a screen with id 7 named Home gives
        // 7|Home. Views arriving with no session are dropped.
        Judo.INSTANCE.addScreenViewedCallback(new ScreenViewedCallback() {
            @Override
            public void screenViewed(Event.ScreenViewed screenViewed) {
                if(AnalyticsManager.hasCurrentSession()) {
                    AnalyticsAction action = AnalyticsManager.currentSession.getEvent
                            (AnalyticsAction.ActionType.PAGE_VIEW,
                                    JUDO_RESOURCE_MAJOR,
                                    screenViewed.getScreen().getId() + "|" + screenViewed.getScreen().getName(),
                                    screenViewed.getExperience().getId() + "|" + screenViewed.getExperience().getName(),
                                    null);
                    AnalyticsManager.registerAction(action);
                }
            }
        });

        //run to check and sync any newly created experiences after this runs
        Judo.performSync(true, () -> {
            DLog.v("Judo experience sync completed");
            return null;
        });

        //hourly sync while charging on an unmetered network
        PeriodicWorkRequest judoUpdaterRequest = new PeriodicWorkRequest.Builder(JudoSyncWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.UNMETERED)
                        .setRequiresCharging(true)
                        .build())
                .build();
        // WorkManager is initialized here with INFO logging before getInstance is called. With a
        // unique name and REPLACE, each launch cancels any existing judo-sync schedule and
        // enqueues this one, so only one periodic sync exists under that name.
        WorkManager.initialize(this, new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build());
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("judo-sync",
                ExistingPeriodicWorkPolicy.REPLACE,
                judoUpdaterRequest);
    }


}
