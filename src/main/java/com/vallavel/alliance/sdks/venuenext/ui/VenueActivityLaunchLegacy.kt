package com.vallavel.alliance.sdks.venuenext.ui

import android.content.Intent

import com.venuenext.vnwebsdk.VNNavigationController

/**
 * Legacy launch routing for VenueActivity: opens the VenueNext screen matching
 * `destination`, or hands a VIEW intent's data to the deeplink handler.
 */
internal fun VenueActivity.launchLegacyRoute() {
    val intent = this.intent
    // A null intent counts as not VIEW, so it is routed by destination.
    if (intent?.action != Intent.ACTION_VIEW) {
        when (destination) {
            "drinks"      -> VNNavigationController.showFnB(this)
            "orders"      -> VNNavigationController.showOrderHistory(this)
            "qrcode"      -> VNNavigationController.showQrCode(this)
            "stands"      -> routeByProduct()
            "wallet"      -> VNNavigationController.showWallet(this)
            "scan"        -> VNNavigationController.showScanner(this)
            "show_badge"  -> VNNavigationController.showBadge(this)
            "payments"    -> VNNavigationController.showPayments(this)
            else          -> loadInitialPersonaDeeplink()
        }
    } else {
        // A VIEW intent always goes to the deeplink handler, whatever destination holds; its data
        // is passed as is, even when null.
        launchModernDeeplink(this.intent.data)
    }
}
