/*
 * Exercises the Adobe integration through the app's shared entry points rather than by calling it
 * directly. Links go through openLink, pushes through AllianceMessagingService, and consent
 * through the observer registered under "adobe" in AlliancePrivacyUtil. Results are read from the
 * SDK's own callbacks and from the actions recorded in CoreModule.mainStore. Those callbacks
 * assign local variables that are read on the very next line, so the assertions only hold if each
 * callback runs before its call returns.
 */
package com.vallavel.alliance.sdks.adobe.providers

import android.os.Looper

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.services.ServiceProvider
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sdks.adobe.ui.AdobeDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.messaging.AllianceMessagingService
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.user.UserProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AdobeProviderTest {
    /**
     * Feeds one app consent value to the Adobe privacy observer. It returns the consents entry
     * that the SDK then reports, paired with the observer's own status string. getValue throws if
     * no observer is registered under "adobe". The first element stays null if getConsents has not
     * answered by the time it returns.
     */
    private fun consentAfter(status: Int): Pair<Any?, String?> {
        val observer = AlliancePrivacyUtil.privacyObservers.getValue("adobe")
        observer.onPrivacySettingChanged(status)
        var consents: Map<String, Any>? = null
        Consent.getConsents { consents = it }
        return consents?.get("consents") to observer.getCurrentSDKPrivacyStatus()
    }

    @Test
    fun startsConfiguredAndHandlesItsLinks() {
        // Startup work is posted to the main looper, so the looper is drained before the SDK's app
        // id and extensions are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("panthers-launch-code", MobileCore.appId)
        assertTrue(MobileCore.registeredExtensions.containsAll(listOf(Assurance.EXTENSION, Identity.EXTENSION, UserProfile.EXTENSION)))
        // In-app messages must go through the app's provider, which is installed as the delegate
        // of the SDK's UI service.
        assertTrue(ServiceProvider.getInstance().uiService.delegate is AdobeInAppMessageProvider)
        var ecid: String? = null
        Identity.getExperienceCloudId { ecid = it }
        // The SDK's visitor id must be mirrored into the user's Firebase data under adobe.ecid.
        // The cast throws if the adobe entry is missing.
        assertEquals(ecid, UserProvider.getFirebaseUserData().let { (it["adobe"] as Map<*, *>)["ecid"] })

        // The checker link resolves to the debug screen. The assurance link is handed whole, query
        // included, to Assurance as its session URL.
        assertEquals(AdobeDebugActivity::class.java.name, openLink("$SCHEME://adobe_checker")?.component?.className)
        openLink("$SCHEME://adobe_assurance?adb_validation_sessionid=s1")
        assertEquals("$SCHEME://adobe_assurance?adb_validation_sessionid=s1", Assurance.sessionUrl)

        // the configured campaign key of a routed link becomes a user attribute
        UriQueryParamInterceptor.handleIntercepts(android.net.Uri.parse("$SCHEME://home?cid=spring"))
        var attributes: Map<String, Any?> = emptyMap()
        // Reading back through the provider shows that the cid query value was stored as an
        // attribute. After removal, the same read yields an empty map rather than a map holding
        // null.
        AdobeProvider.get().getUserAttributes(listOf("cid")) { attributes = it }
        assertEquals(mapOf("cid" to "spring"), attributes)
        AdobeProvider.get().removeUserAttributes(listOf("cid"))
        AdobeProvider.get().getUserAttributes(listOf("cid")) { attributes = it }
        assertEquals(emptyMap<String, Any?>(), attributes)
    }

    @Test
    fun itsPushMessagesAreHandedOnAndTracked() {
        val service = Robolectric.buildService(AllianceMessagingService::class.java).create().get()
        // The three messages are an SDK message with a title, an SDK message without one, and one
        // with no adb_ keys. Only the first two may be tracked, so exactly two PushTrackingModel
        // actions are expected.
        service.onMessageReceived(RemoteMessage.Builder("app@push").addData("adb_title", "Kickoff").build())
        // a message of the SDK without a title is still tracked, with the error
        service.onMessageReceived(RemoteMessage.Builder("app@push").addData("adb_a_type", "DEEPLINK").build())
        service.onMessageReceived(RemoteMessage.Builder("app@push").addData("other", "x").build())
        // Tracking goes through the main looper, so the looper is drained before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val tracked = CoreModule.mainStore.actions.filterIsInstance<PushTrackingModel>()
        // The title becomes the push id. For the untitled message the id is null and the error
        // names the missing key. Both are tagged adobe and recorded as foreground.
        assertEquals(listOf("Kickoff" to null, null to "could not find adb_title in payload"), tracked.map { it.pushId to it.errorMessage })
        assertEquals(listOf("adobe", "adobe"), tracked.map { it.partnerTag })
        assertEquals(listOf(true, true), tracked.map { it.isForeground })
    }

    @Test
    fun consentValuesMapToTheSdkConsent() {
        // Builds the consent shape the SDK reports, collect.val, for one letter.
        val collect = { v: String -> mapOf("collect" to mapOf("val" to v)) }
        // App values map as follows: 0 gives n and optedout, 1 gives y and optedin, and -1 gives p
        // and optunknown.
        assertEquals(collect("n") to "optedout", consentAfter(0))
        assertEquals(collect("y") to "optedin", consentAfter(1))
        assertEquals(collect("p") to "optunknown", consentAfter(-1))
    }
}
