package com.vallavel.alliance.sys.bootstrap;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vallavel.alliance.data.AppPersonaProvider;
import com.vallavel.alliance.reactnativebridge.AllianceReactPackage;
import com.vallavel.alliance.sdks.adobe.providers.AdobeProvider;
import com.vallavel.alliance.sdks.rover.providers.RoverCredentialManager;
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider;
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterInitializer;
import com.vallavel.alliance.sdks.venuenext.providers.VenueNextProvider;
import com.vallavel.alliance.sys.auth.OAuthLifecycleHelper;
import com.vallavel.alliance.sys.bootstrap.helpers.EnvHelper;
import com.vallavel.alliance.sys.logging.LogzIoRemoteLogger;
import com.vallavel.alliance.sys.providers.LanguageProvider;
import com.vallavel.alliance.sys.providers.ProviderManager;
import com.vallavel.alliance.sys.providers.RoutingProvider;
import com.vallavel.alliance.sys.providers.SSOProvider;
import com.vallavel.alliance.sys.providers.constants.AllianceEnv;
import com.vallavel.alliance.sys.redux.Store;
import com.vallavel.alliance.sys.user.UserProvider;


import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The platform's core. The Application starts it first ({@link #init}); the platform's classes
 * read the app context, the environment and the main store from here.
 */
public final class CoreModule {
    public static Context appContext;
    public static AllianceEnv env = new AllianceEnv();
    public static Store mainStore = new Store();
    /** Work that outlives any screen (the ticketing SDK's start and token reads). */
    public static final CoroutineScope applicationScope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    private static boolean initialized = false;

    private CoreModule() {
    }

    /**
     * Runs again on every call, so each start (and each Robolectric test) begins from fresh state.
     */
    public static void init(Application application) {
        appContext = application;
        env = EnvHelper.INSTANCE.loadEnvironment();
        mainStore = new Store();
        AppPersonaProvider.load(application);
        LanguageProvider.init(application);
        // The user, the providers and the router start afresh; tokens refresh on foreground
        UserProvider.init(application);
        ProviderManager.init(application);
        RoutingProvider.init(application);
        SSOProvider.init();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                OAuthLifecycleHelper.INSTANCE.refreshTokenForLoggedInProviders();
            }
        });
        // The SDK providers that the build includes
        if (env.getIncludes().getLogz()) {
            LogzIoRemoteLogger.INSTANCE.start();
        }
        if (env.getIncludes().getAdobe()) {
            AdobeProvider.init(application);
            AdobeProvider.onPostStartup(application);
            AdobeProvider.onPostDataStartup(application);
        }
        if (env.getIncludes().getVenueNext()) {
            VenueNextProvider.init(application);
        }
        if (env.getIncludes().getTicketmaster()) {
            TicketmasterIgniteProvider.onContextInit(application);
            application.registerActivityLifecycleCallbacks(new TicketmasterInitializer());
        }
        if (env.getIncludes().getRover()) {
            ProviderManager.addProviderWithKey("rover", new RoverCredentialManager());
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AllianceEnv getEnv() {
        return env;
    }

    public static Store getMainStore() {
        return mainStore;
    }

    // The app's React Native package, where providers register their view managers
    public static AllianceReactPackage getRnViewProvider() {
        return AllianceReactPackage.INSTANCE;
    }
}
