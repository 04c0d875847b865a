package com.belravel.android.integrations.rover

import android.content.Context
import android.content.Intent
import io.rover.sdk.core.Rover

/**
 * The app's Rover setup: makes the engagement SDK's container with what the app hands over at start
 * (token, link schemes and domains, push icon, message-centre screen, a supplier of the push token)
 * and hands on what it reports later. Before the setup the later calls do nothing.
 */
object RoverIntegration {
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
        Rover.initialize(token, urlSchemes, associatedDomains, smallIconResId, messageCenterIntent, fcmTokenSupplier)
    }

    fun setPushTags(tags: List<String>) {
        Rover.failableShared?.pushTags = tags
    }

    fun setLocationPermissionGranted() {
        Rover.failableShared?.locationPermissionGranted = true
    }

    fun setPushToken(token: String) {
        Rover.failableShared?.pushToken = token
    }

    fun subscribeForRoverPushAnalytics(appId: String, context: Context) {
        Rover.failableShared?.pushAnalyticsAppId = appId
    }
}
