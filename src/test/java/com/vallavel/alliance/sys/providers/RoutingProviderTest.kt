/*
 * Drives deep links through openLink and checks where each one lands: the activity the returned
 * intent names, the extras it carries, and the side effects it leaves in the analytics provider,
 * the main store's actions, the log and the toast. Before each test a small config is loaded with
 * an auth provider, a fans persona holding four components and one menu link, and a kids persona.
 * Query parameters become extras or drive persona switches, sign-in checks and fallbacks.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.component
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.debug.AllianceDebugMainActivity
import com.vallavel.alliance.components.debug.data.AdminFeedDetailActivity
import com.vallavel.alliance.components.debug.data.AdminFeedViewActivity
import com.vallavel.alliance.components.debug.info.DebugInfoActivity
import com.vallavel.alliance.components.preference.PreferencesActivity
import com.vallavel.alliance.components.repeatablesplash.LottieActivity
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.constants.WebviewType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug.RemoteConfigDebugActivity
import com.vallavel.alliance.sys.auth.OAuthActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.ui.AllianceDebugActivity
import com.vallavel.alliance.sys.debug.dependencyinfo.ui.DeveloperSdkAndDependencyInfoActivity
import com.vallavel.alliance.sys.debug.developer.DeveloperPreferencesActivity
import com.vallavel.alliance.sys.debug.user.UserDataDebugScreenActivity
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseUTMModel
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.redux.actions.FirebaseUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserLoadedMainDeeplink
import com.vallavel.alliance.sys.user.UserProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class RoutingProviderTest {
    /**
     * firstMenuLink becomes the fans persona's first menu deep link; the unknown-component test
     * swaps it to reach the recovery path.
     */
    private fun config(firstMenuLink: String) = """{"app_components":[${component("auth_provider",
        "auth_host" to "https://localhost", "client_id" to "app", "authorization_path" to "/authorize",
        "token_path" to "/token", "revoke_path" to "/revoke", "scopes" to "openid", "provider" to "acme", guid = "guid-1")}],
        "app_personas":[{"lookup_key":"fans","persona_menu":[{"deep_link":"$firstMenuLink"}],"persona_components":[
        ${component("home")},${component("tickets")},${component("video_detail")},${component("live_audio_player")}]},
        {"lookup_key":"kids","persona_menu":[{"deep_link":"$SCHEME://home"}],"persona_components":[${component("home")}]}]}"""

    @Before
    fun loadConfig() = AppPersonaProvider.load(config("$SCHEME://home"))

    /**
     * Null when openLink returned no intent or one without an explicit component, so the assertion
     * fails instead of throwing.
     */
    private fun screenOf(intent: Intent?) = intent?.component?.className

    @Test
    fun linkIsTrackedAndOpensItsComponentScreen() {
        // Two UTM values land in the analytics provider with its other three fields null, and the
        // tracking name becomes a click action.
        val home = openLink("$SCHEME://home?utm_source=news&utm_campaign=spring&click_tracking_name=Banner")!!
        assertEquals(ComponentDrawerActivity::class.java.name, screenOf(home))
        assertEquals("home", home.getStringExtra("component_key"))
        assertEquals("news", home.getStringExtra("utm_source"))
        assertEquals(FirebaseUTMModel("news", "spring", null, null, null), FirebaseAnalyticsProvider.utms)
        assertTrue(CoreModule.mainStore.actions.contains(ItemClickedAnalyticsAction("Banner", null)))
        assertTrue(CoreModule.mainStore.actions.any { it is UserLoadedMainDeeplink })

        // not in the menu: a screen with an up button; players get their ids
        assertEquals(ComponentToolbarActivity::class.java.name, screenOf(openLink("$SCHEME://tickets")))
        val video = openLink("$SCHEME://video_detail?video_id=v1")!!
        assertEquals(VideoActivity::class.java.name to "v1", screenOf(video) to video.getStringExtra("video_id"))
        // The stream URL arrives percent-encoded in the link and must reach the player decoded.
        val audio = openLink("$SCHEME://live_audio_player?audio_stream_url=http%3A%2F%2Fradio")!!
        assertEquals(AudioPlayerActivity::class.java.name, screenOf(audio))
        assertEquals("http://radio", audio.getStringExtra("audio_stream_url"))
    }

    @Test
    fun eachHostOpensItsScreen() {
        // Each key is a host with its query; the link doubles as the assertion message, so a
        // failure names the host that routed wrong. Inbox is not among the loaded components yet
        // still gets the toolbar screen.
        mapOf(
            "auth_login?group_uuid=g1" to OAuthActivity::class.java,
            "inbox" to ComponentToolbarActivity::class.java,
            "sso_pitch" to SSOActivity::class.java,
            "lottie_repeatable_screen" to LottieActivity::class.java,
            "settings" to PreferencesActivity::class.java,
            "_" to DebugInfoActivity::class.java,
            "admin-feed-view" to AdminFeedViewActivity::class.java,
            "admin-feed-detail" to AdminFeedDetailActivity::class.java,
            "debug_tools" to AllianceDebugMainActivity::class.java,
            "advanced-settings" to DeveloperPreferencesActivity::class.java,
            "sdkInfo" to DeveloperSdkAndDependencyInfoActivity::class.java,
            "debug" to AllianceDebugActivity::class.java,
            "userDataMapsDebug" to UserDataDebugScreenActivity::class.java,
            "remoteConfigInfo" to RemoteConfigDebugActivity::class.java
        ).forEach { (link, screen) -> assertEquals(link, screen.name, screenOf(openLink("$SCHEME://$link"))) }

        // The target URL is percent-encoded inside the link parameter and reaches the webview
        // screen decoded, with the partner webview type.
        val web = openLink("$SCHEME://open_webview?link=https%3A%2F%2Fexample.org%2Fa%3Fb%3Dc")!!
        assertEquals(ComponentToolbarActivity::class.java.name, screenOf(web))
        assertEquals(WebviewType.PARTNER, web.getSerializableExtra("webview_type"))
        assertEquals("https://example.org/a?b=c", web.getStringExtra("link"))

        // The package name becomes the id of the store details page, e.g. org.example.other gives
        // details?id=org.example.other.
        val store = openLink("$SCHEME://launch_app?android_package_name=org.example.other")!!
        assertEquals("https://play.google.com/store/apps/details?id=org.example.other", store.dataString)

        var handled: Bundle? = null
        // A registered deep-linkable host goes to its handler instead of producing an intent, so
        // openLink returns null; the handler's bundle carries the host as data_host plus each
        // query parameter, here id=7.
        ProviderManager.registerDeepLinkable("partner", object : DeepLinkable {
            override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) { handled = args }
        })
        assertNull(openLink("$SCHEME://partner?id=7"))
        assertEquals("partner" to "7", handled?.getString("data_host") to handled?.getString("id"))

        // the store's review library answers that this machine has no store to review in
        openLink("$SCHEME://review")
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "Play Store" in it.msg })
        // The token t becomes the path under the configured auth host.
        assertEquals("https://localhost/t", openLink("$SCHEME://fancatch?token=t")?.dataString)
        openLink("$SCHEME://logout")
        assertTrue(CoreModule.mainStore.actions.any { it is FirebaseUserDataUpdated })

        // with nothing to show the store page, the link opens nothing
        shadowOf(app).checkActivities(true)
        assertNull(openLink("$SCHEME://launch_app?android_package_name=org.example.other"))
    }

    @Test
    fun ssoLinkSendsSignedOutUserToThePitch() {
        // A signed-out user gets the sign-in pitch, which keeps the whole original link as
        // route_url.
        val pitch = openLink("$SCHEME://tickets?sso=true")!!
        assertEquals(SSOActivity::class.java.name, screenOf(pitch))
        assertEquals("$SCHEME://tickets?sso=true", pitch.getStringExtra("route_url"))

        // signed in to the ticketing provider, which the entry screen makes the app's sign-in
        UserProvider.getFirebaseUserData()["ticketmaster"] = mutableMapOf<String, Any?>("logged_in" to true)
        assertEquals(ComponentToolbarActivity::class.java.name, screenOf(openLink("$SCHEME://tickets?sso=true")))
    }

    @Test
    fun personaLinkSwitchesPersonaAndRestartsTheScreen() {
        // persona_lookup_key switches the current persona, and the intent is flagged to restart
        // the receiving screen.
        val home = openLink("$SCHEME://home?persona_lookup_key=kids")!!
        assertEquals("kids", AppPersonaProvider.currentPersona.lookupKey)
        assertTrue(home.getBooleanExtra("force_restart_activity", false))
    }

    @Test
    fun unknownComponentFallsBackToTheFirstMenuLinkThenRecovery() {
        // An unknown host shows a toast and falls back to the current persona's first menu link,
        // home here.
        assertEquals("home", openLink("$SCHEME://nowhere")?.getStringExtra("component_key"))
        assertEquals("Unknown component nowhere", ShadowToast.getTextOfLatestToast())

        // When the first menu link is itself unknown, the fallback cannot resolve and the recovery
        // screen opens instead.
        AppPersonaProvider.load(config("$SCHEME://nowhere"))
        assertEquals(RecoveryActivity::class.java.name, screenOf(openLink("$SCHEME://nowhere")))
    }
}
