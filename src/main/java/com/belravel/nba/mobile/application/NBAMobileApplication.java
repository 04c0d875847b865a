/*
 * Base Application for the app family. A static block loads context-free config when the class
 * loads; onCreate then starts Firebase and Crashlytics, builds the URL resolver singleton around
 * the home and box score activity classes, and adds a vertical video resolver. When the Rover flag
 * is on, it wires that SDK to push tokens, tags, geofences and location, and it then restores
 * favorite players from a private file. The other overrides answer BaseApplication questions with
 * flags derived from Config's app-type checks. Subclasses customize through unitTestGatedInit,
 * getMessageCenterIntent and the onboarding hooks.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.panthers.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface
{
    //inline videos viewed in this process, kept in memory only
    public static HashMap<String, String> inlineVideosViewed;

    private static final String TAG = "NBAMobileApplication";

    static {
        //load config that does not need a context
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    /**
     * Called from onCreate after the resolvers are registered, and only when isUnitTesting is
     * false; the base body is empty.
     */
    protected void unitTestGatedInit()
    {
        //hook for subclasses, skipped when running under robolectric
    }

    @Override
    public void onCreate() {

        // Assigned before super.onCreate so the map already exists while the base class's own
        // startup runs.
        inlineVideosViewed = new HashMap<>();

        super.onCreate();
        // This is a resource id, not a resolved color value.
        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        // Firebase setup failures are caught and logged so the rest of startup still runs;
        // Crashlytics collection is set explicitly either way, on for the apps
        // shouldEnableCrashlyitcs lists and off for all others.
        try {
            FirebaseApp.initializeApp(this);
            if(shouldEnableCrashlyitcs()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled" );
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled" );
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception e) {
            DLog.v("Caught Firebase exception "+e);
        }

        // Must run before any YCUrlResolver.get() below; the home and box score classes come from
        // overridable methods, and the same instance is stored in the base class's urlResolver
        // field.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        super.urlResolver = YCUrlResolver.get();

        // Only one vertical video resolver is added: the NFL activity implementation when Config
        // reports an NFL app, the generic one otherwise.
        if(Config.isNFLApp()) {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        }else {
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl.class));
        }

        if (!isUnitTesting()) {
            this.unitTestGatedInit();
        }

        /* rover integration */
        if (BuildConfig.ROVER_ENABLED) {
            // The arguments are the SDK token, the URL scheme and associated domain as
            // single-element lists, the push icon, and the message center intent, which stays null
            // unless a subclass overrides getMessageCenterIntent. The last argument lets the SDK
            // request the Firebase push token: it starts an asynchronous fetch and passes the
            // token on only if the task succeeds, so a failed fetch delivers nothing.
            RoverIntegration.INSTANCE.initRoverIntegration(getString(R.string.ROVER_SDK_TOKEN),
                    this, Arrays.asList(getString(R.string.ROVER_URL_SCHEME)),
                    Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN)),
                    R.drawable.app_push,
                    getMessageCenterIntent(),
                    new Function1<Function1<? super String, Unit>, Unit>() {
                        @Override
                        public Unit invoke(final Function1<? super String, Unit> tokenConsumer) {
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (task.isSuccessful()) {
                                        tokenConsumer.invoke(task.getResult());
                                    }
                                }
                            });
                            return null;
                        }
                    });
                // Push tags are sent only for users who have opted in to push.
                if (BetterC2DMManager.HAS_OPTED_IN) {
                    RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
                }
                GeofenceManager.init(this, true);
                if (BelravelAccountManager.YC_ACCOUNT_ENABLED) {
                    BelravelAccountManager.registerInDeviceStore();
                }
                // Rover is told about location only if fine location is already granted; nothing
                // here requests the permission.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    RoverIntegration.INSTANCE.setLocationPermissionGranted();
                }
                // A null or empty stored registration key is not sent.
                if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY)) {
                    RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
                }
                RoverIntegration.INSTANCE.subscribeForRoverPushAnalytics(Config.APP_ID, this);
            }

            // Runs whether or not Rover is enabled. The list starts empty and stays empty when
            // fav_players is missing or unreadable, because both failures are only printed; the
            // stored object is cast to ArrayList without checking its element type.
            BetterC2DMManager.favoritePlayers = new ArrayList<>();
            BetterC2DMManager.playerPushEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Player push enabled shared pref", false);
            try(FileInputStream playerOsStream = this.openFileInput("fav_players");
                ObjectInputStream playerOInputStream = new ObjectInputStream(playerOsStream)){
                BetterC2DMManager.favoritePlayers = (ArrayList)playerOInputStream.readObject();
            }catch (IOException e) {
                e.printStackTrace();
            }catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
    }

    /**
     * True for NBA, NBA D-League and WNBA apps; every other app type gets collection turned off in
     * onCreate.
     */
    protected boolean shouldEnableCrashlyitcs(){
        /**
         * All app in which crashlyitcs will be enabled
         */
        return Config.isNBAApp()
                || Config.isNBADLeagueApp()
               || Config.isWNBAApp();
    }

    /**
     * Reloads the context-free config that the static block already loaded, then loads the config
     * that needs this context.
     */
    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    /**
     * Under Robolectric the build fingerprint reads "robolectric", so this is true only in those
     * tests.
     */
    public boolean isUnitTesting(){
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Resolves the class of the activity the launcher starts for this package. A null launch
     * intent or component raises a NullPointerException; that, an unloadable class, or any other
     * exception falls back to NBAHomeActivity for cards-style apps and HomeActivity otherwise.
     * Unit tests get the same fallback without touching the package manager.
     */
    protected Class getHomeActivityClass(){
        if(isUnitTesting())
        {
            return (Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
        }
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        try{
            return Class.forName(i.getComponent().getClassName());
        }
        catch (ClassNotFoundException e)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
            return (Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
        }
        catch (NullPointerException npe)
        {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
            return (Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
        }
        catch (Exception e)
        {
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
            return (Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class);
        }
    }

    /**
     * GameStatsTabActivity for NBA-feature, WNBA and NHL apps, BoxScoreActivity for all others.
     */
    protected Class getBoxScoreActivityClass(){
        return Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp() ? GameStatsTabActivity.class : BoxScoreActivity.class;
    }

    @Override
    public boolean showAllGamesInHomeFragment(){
        return false;
    }

    /**
     * False for NBA D-League, WNBA and NBL apps, true for the rest.
     */
    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        return!(Config.isNBADLeagueApp() || Config.isWNBAApp() || Config.isNBLApp());
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        return  !(Config.isWNBAApp() || Config.isNCAAApp());
    }

    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    /**
     * Dividers are used for every app type except NFL and WNBA.
     */
    @Override
    public boolean useStandingsDivider() {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public boolean hideHeadlineArea(int headliner) {
        // Only headliner 0 hides the area; any other value, negative included, shows it.
        switch(headliner) {
            case 0:
                return true;
        }
        return false;
    }

    /**
     * The analytics callbacks from here through trackEventWithExtras have empty bodies, so
     * location, media and event tracking sent to this class does nothing.
     */
    @Override
    public void setLocation(Location location) {
    }

    @Override
    public void startTrackingMediaItem(String videoName, double totalLengthOfVideo, String videoGUID, String type) {
    }

    @Override
    public void trackMediaEvent(String videoEvent, String videoGUID, double currentPlayheadPosition) {
    }

    @Override
    public void trackEvent(String eventName) {
    }

    @Override
    public void trackEventWithExtras(String eventName, ArrayList<String> extras) {
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // True only when a subclass also implements ProvideOnboardingConfig, its config is
        // non-null and it has pages to show; a plain NBAMobileApplication always returns false.
        return this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig)this).provideInstance() != null && ((ProvideOnboardingConfig)this).provideInstance().hasOnBoardingPagesToShow();
    }

    @Override
    public void overrideTextColor(TextView tv) {
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    protected Intent getMessageCenterIntent() {
        // PanthersApplication overrides this to return a MessageCenterActivity intent; the base
        // null is passed to Rover unchanged.
        return null;
    }

}
