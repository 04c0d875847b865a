package com.vallavel.alliance.sdks.ticketmaster2.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.vallavel.alliance.sys.bootstrap.helpers.InitContainer

/**
 * Starts the ticketing provider with the app's first FragmentActivity (the SDK builds its clients
 * from one), before that screen routes a link, so the provider's hosts are registered.
 */
class TicketmasterInitializer : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is FragmentActivity) {
            activity.application.unregisterActivityLifecycleCallbacks(this)
            TicketmasterIgniteProvider.init(InitContainer(activity))
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
