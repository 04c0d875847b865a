/*
 * Shows the "sso_pitch" component as a pitch screen and turns either button press into an SSO
 * login launch. loadComponent finishes the activity when the parent's load found no component.
 * Both buttons pass their configured deep link to launchSSO, which builds a routing bundle,
 * forwards the launching intent's route URL and media id, flags legacy providers and then closes
 * this screen.
 */
package com.vallavel.alliance.components.sso

import android.os.Bundle

import com.vallavel.alliance.constants.RoutingParams
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.ui.activities.pitch.PitchActivity

import timber.log.Timber

class SSOActivity : PitchActivity() {

    override val componentLookupKey = "sso_pitch"

    override fun loadComponent() {
        super.loadComponent()

        if (mComponent == null) {
            Timber.w("User attempted to load SSOPitch but component didn't exist")

            finish()
        }
    }

    override fun handlePrimaryButtonPress() {
        // A missing component or missing key yields null, which is still stored as the forced deep
        // link but never sets the legacy-flow flag.
        launchSSO(mComponent?.getStringConfiguration("primary_button_deep_link"))
    }

    override fun handleSecondaryButtonPress() {
        launchSSO(mComponent?.getStringConfiguration("secondary_button_deep_link"))
    }

    private fun launchSSO(deeplink: String?) {
        var bundle = Bundle()

        bundle.putString(RoutingParams.Bundle.FORCE_DEEPLINK, deeplink)
        bundle.putString(RoutingParams.QueryParams.SSO, RoutingParams.Values.FALSE)

        if (deeplink != null && isLegacySSOProvider(deeplink)) {
            bundle.putString(RoutingParams.QueryParams.IS_LEGACY_SSO_FLOW, RoutingParams.Values.TRUE)
        }

        intent.extras?.getString(RoutingParams.Bundle.ROUTE_URL)?.let {
            bundle.putString(RoutingParams.Bundle.DESTINATION_URL, it)
        }

        intent.extras?.getString(RoutingParams.Bundle.MEDIA_ID)?.let {
            bundle.putString(RoutingParams.Bundle.MEDIA_ID, it)
        }

        SSOProvider.ssoAuthProvider.launchLogin(this, bundle)
        finish()
    }

    // Deep links naming one of these providers go through the legacy SSO flow
    private fun isLegacySSOProvider(deeplink: String): Boolean {
        return deeplink.contains("axs") ||
            deeplink.contains("ignite") ||
            deeplink.contains("cleeng") ||
            deeplink.contains("seatgeek")
    }
}
