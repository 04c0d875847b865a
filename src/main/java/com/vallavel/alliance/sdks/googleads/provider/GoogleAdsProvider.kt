/*
 * Registers the Google ads provider. init builds a GoogleAdsProvider, stores it in ProviderManager
 * under the key "google_ads" and hands its DfpAdProvider to AllianceAdProvider. It then registers
 * a GAMBannerAdViewManager when CoreModule supplies a React Native view provider.
 */
package com.vallavel.alliance.sdks.googleads.provider

import android.content.Context

import com.vallavel.alliance.sdks.googleads.react.GAMBannerAdViewManager
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IAdProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase

class GoogleAdsProvider(context: Context) : ProviderBase {
    /**
     * The application context is kept so the provider does not hold a reference to whichever
     * Activity was passed in.
     */
    private val mAppContext : Context = context.applicationContext;

    private var dfpAdProvider: IAdProvider

    init {
        dfpAdProvider = DfpAdProvider()
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            val provider = GoogleAdsProvider(context)
            ProviderManager.addProviderWithKey("google_ads", provider)
            AllianceAdProvider.setAdProvider(provider.dfpAdProvider)

            // With a null view provider the safe call skips banner registration, while the ad
            // provider set above stays in place.
            CoreModule.getRnViewProvider()?.registerViewManager(GAMBannerAdViewManager())
        }
    }
}
