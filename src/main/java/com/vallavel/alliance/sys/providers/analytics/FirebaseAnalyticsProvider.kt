package com.vallavel.alliance.sys.providers.analytics

/**
 * Keeps the campaign (utm_* parameters) of the last link that carried one.
 */
object FirebaseAnalyticsProvider {
    @JvmStatic
    var utms: FirebaseUTMModel? = null
        private set

    @JvmStatic
    fun setUTMs(model: FirebaseUTMModel) {
        utms = model
    }
}
