package com.vallavel.alliance.sdks.adobe.analytics

/**
 * The marketing SDK's media analytics: started once the SDK is ready.
 */
object AdobeMediaAnalyticsProvider {
    var isStarted = false
        private set

    @JvmStatic
    fun start() {
        isStarted = true
    }
}
