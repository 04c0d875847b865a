package com.vallavel.alliance.sys.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.data.AppPersonaProvider

/**
 * Moves on from the start screens to the current persona.
 */
class OnboardingUtil private constructor() {

    /**
     * Opens the current persona's initial deep link and closes the calling screen; without a
     * link the screen stays.
     */
    fun loadInitialPersonaDeeplink(activity: Activity) {
        val link = AppPersonaProvider.getCurrentPersona().initialDeepLink ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        activity.finish()
    }

    companion object {
        private val instance = OnboardingUtil()

        @JvmStatic
        fun get() = instance
    }
}
