/*
 * Builds and loads an Ad Manager interstitial tied to the persona's initial deep link. create
 * returns an instance only when the persona's ad config has an ad_unit_path, a context is given,
 * the url matches initialDeepLink ignoring case, the tracking name is non-empty and no
 * interstitial has yet been flagged as generated. loadInterstitialAd adds targeting, requests the
 * ad and sets InterstitialHelper.hasGeneratedInterstitialAd, so later create calls return null.
 */
package com.vallavel.alliance.sdks.googleads.views

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.ui.util.AdUtil
import com.vallavel.alliance.ui.util.InterstitialHelper
import com.vallavel.alliance.ui.views.ads.AdeptInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

import java.util.Locale

class DFPInterstitialAd(context: Context?, unitId: String, trackingName: String?) : AdeptInterstitialAd(context, unitId, trackingName) {

    override fun loadInterstitialAd(activity: Activity?) {
        val adRequestBuilder = AdManagerAdRequest.Builder()
        adRequestBuilder.addCustomTargeting("slot", "interstitial");
        mTrackingName?.let { adRequestBuilder.addCustomTargeting("s1", it) }
        adRequestBuilder.addCustomTargeting("s2", "app")
        adRequestBuilder.addCustomTargeting("lang", Locale.getDefault().language)
        // When personalized ads must be blocked, rdp=1 is sent as AdMob network extras.
        if (AdUtil.shouldBlockPersonalizedAds()) {
            val params = Bundle()
            params.putInt("rdp", 1)
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, params)
        }
        // Appends the interstitial segment without doubling the slash: "units/app" and
        // "units/app/" both become "units/app/interstitial".
        val interstitialAdUnitPath: String = if (mUnitId.endsWith("/")) mUnitId + "interstitial" else mUnitId + "/interstitial";

        // With a null activity no request is sent, yet the flag below is still set.
        if (activity != null) {
            AdManagerInterstitialAd.load(activity, interstitialAdUnitPath, adRequestBuilder.build(), InterstitialLoadCallback(activity))
        }

        InterstitialHelper.hasGeneratedInterstitialAd = true
    }

    companion object {
        @JvmStatic
        fun create(context: Context?, url: String?, trackingName: String?): DFPInterstitialAd? {
            var interstitialAd: DFPInterstitialAd? = null

            val unitId: String? = AppPersonaProvider.getCurrentPersona().adConfig?.getStringConfigurationOrNull("ad_unit_path")

            if (unitId != null && context != null) {
                // A null persona or deep link makes the match false, so no ad is created.
                val isInitialDeepLink = AppPersonaProvider.getCurrentPersona()?.initialDeepLink?.equals(url, true) ?: false
                if (isInitialDeepLink) {
                    if (trackingName?.isNotEmpty() == true) {
                        // Only try and create interstitial if we haven't yet
                        if (!InterstitialHelper.hasGeneratedInterstitialAd) {
                            interstitialAd = DFPInterstitialAd(context, unitId, trackingName)
                        }
                    }
                }
            }

            return interstitialAd
        }
    }
}
