package com.vallavel.alliance.sys.auth

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Refreshes the tokens of the signed-in OAuth providers each time the app comes to the foreground
 * (its first started activity), as OAuthLifecycleHelper asks of the Application.
 */
class OAuthForegroundRefresher : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            OAuthLifecycleHelper.refreshTokenForLoggedInProviders()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
