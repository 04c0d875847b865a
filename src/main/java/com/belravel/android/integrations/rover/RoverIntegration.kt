package com.belravel.android.integrations.rover

import android.content.Context
import android.content.Intent

/**
 * The app's Rover setup: what the app hands over at start (token, link schemes and domains, push
 * icon, message-centre screen, a supplier of the push token) and what it reports later.
 */
object RoverIntegration {
    var token: String? = null
    var urlSchemes: List<String> = emptyList()
    var associatedDomains: List<String> = emptyList()
    var smallIconResId: Int = 0
    var messageCenterIntent: Intent? = null
    var fcmTokenSupplier: (((String) -> Unit) -> Unit)? = null
    var pushTags: List<String> = emptyList()
        private set
    var locationPermissionGranted = false
    var pushToken: String? = null
        private set
    var pushAnalyticsAppId: String? = null

    /** The token supplier is kept, not run: it is asked when a push token is needed. */
    fun initRoverIntegration(
        token: String,
        context: Context,
        urlSchemes: List<String>,
        associatedDomains: List<String>,
        smallIconResId: Int,
        messageCenterIntent: Intent?,
        fcmTokenSupplier: ((String) -> Unit) -> Unit
    ) {
        this.token = token
        this.urlSchemes = urlSchemes
        this.associatedDomains = associatedDomains
        this.smallIconResId = smallIconResId
        this.messageCenterIntent = messageCenterIntent
        this.fcmTokenSupplier = fcmTokenSupplier
        pushTags = emptyList()
        locationPermissionGranted = false
        pushToken = null
        pushAnalyticsAppId = null
    }

    fun setPushTags(tags: List<String>) {
        pushTags = tags
    }

    fun setLocationPermissionGranted() {
        locationPermissionGranted = true
    }

    fun setPushToken(token: String) {
        pushToken = token
    }

    fun subscribeForRoverPushAnalytics(appId: String, context: Context) {
        pushAnalyticsAppId = appId
    }
}
