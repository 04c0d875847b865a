package com.vallavel.alliance.sdks.venuenext.ui

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.data.AppPersonaProvider
import com.venuenext.vnwebsdk.VNNavigationController

/**
 * The venue commerce SDK's screens: a venue link (vn_use_new_routing) opens its page, else the
 * screen named by the destination extra (stands by the product_type extra).
 */
class VenueActivity : AppCompatActivity() {
    internal val destination: String?
        get() = intent.getStringExtra("destination")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(Components.VenueNext.BundleParams.VN_HOST, false)) {
            launchModernDeeplink(intent.data)
        } else {
            launchLegacyRoute()
        }
    }

    internal fun routeByProduct() {
        VNNavigationController.showStands(this, intent.getStringExtra("product_type"))
    }

    /** Without a destination: the current persona's first link. */
    internal fun loadInitialPersonaDeeplink() {
        launchModernDeeplink(AppPersonaProvider.getCurrentPersona().initialDeepLink?.let(Uri::parse))
    }

    internal fun launchModernDeeplink(uri: Uri?) {
        VNNavigationController.showDeepLink(this, uri)
    }
}
