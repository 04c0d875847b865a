package com.vallavel.alliance.sdks.adobe.analytics

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider

/**
 * The marketing SDK's analytics: started once the SDK is ready; its context values (app, persona,
 * language) are refreshed once the configuration is loaded.
 */
object AdobeAnalyticsProvider {
    var isStarted = false
        private set

    @JvmField
    val environmentals = mutableMapOf<String, String?>()

    @JvmStatic
    fun start() {
        isStarted = true
    }

    @JvmStatic
    fun updateEnvironmentals() {
        environmentals["app_id"] = CoreModule.env.buildParameters.appId
        environmentals["persona"] = AppPersonaProvider.getCurrentPersona().lookupKey
        environmentals["language"] = LanguageProvider.getCurrentLanguage()
    }
}
