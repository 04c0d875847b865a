package com.vallavel.alliance.sys.bootstrap;

import android.app.Application;
import android.content.Context;

import com.vallavel.alliance.data.AppPersonaProvider;
import com.vallavel.alliance.sys.bootstrap.helpers.EnvHelper;
import com.vallavel.alliance.sys.providers.LanguageProvider;
import com.vallavel.alliance.sys.providers.constants.AllianceEnv;
import com.vallavel.alliance.sys.redux.Store;

/**
 * The platform's core. The Application starts it first ({@link #init}); the platform's classes
 * read the app context, the environment and the main store from here.
 */
public final class CoreModule {
    public static Context appContext;
    public static AllianceEnv env = new AllianceEnv();
    public static Store mainStore = new Store();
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
}
