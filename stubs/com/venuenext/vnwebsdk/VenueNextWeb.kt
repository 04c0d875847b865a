// Stand-in for the venue commerce web SDK (not served here; no server is reached): keeps its keys,
// the signed-in user, the analytics consent and listener.
package com.venuenext.vnwebsdk

import android.content.Context

import com.venuenext.vnwebsdk.analytics.VNAnalyticsInterface
import com.venuenext.vnwebsdk.models.User

object VenueNextWeb {
    var privateKey: String? = null
        private set
    var organizationKey: String? = null
        private set
    var initializeKey: String? = null
        private set
    var currentUser: User? = null
        private set
    var analyticsListener: VNAnalyticsInterface? = null
        private set
    private var analyticsEnabled = true

    @JvmStatic
    fun setPrivateKeyString(key: String) {
        privateKey = key
    }

    @JvmStatic
    fun initialize(organization: String, key: String) {
        organizationKey = organization
        initializeKey = key
    }

    @JvmStatic
    fun setUser(user: User) {
        currentUser = user
    }

    @JvmStatic
    fun logUserOut() {
        currentUser = null
    }

    @JvmStatic
    fun setAnalyticsEnabled(context: Context, enabled: Boolean) {
        analyticsEnabled = enabled
    }

    @JvmStatic
    fun checkAnalyticsEnabledStatus(context: Context): Boolean = analyticsEnabled

    @JvmStatic
    fun configureAnalytics(listener: VNAnalyticsInterface) {
        analyticsListener = listener
    }
}
