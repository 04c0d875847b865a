/*
 * Drives SSOActivity, the sign-in pitch screen, from configs loaded into AppPersonaProvider. The
 * pitch builds its buttons from the sso_pitch component. A click finishes the screen and starts an
 * activity that carries the button's deep link, with the pitch's route_url as destination_url. The
 * test then routes that intent through openLink to see which screen it reaches. When the config
 * has no sso_pitch component, the screen finishes during setup.
 */
package com.vallavel.alliance.components.sso

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.component
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sys.auth.OAuthActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SSOActivityTest {
    /**
     * Each config holds one "fans" persona whose menu and components include home, so links to
     * home can be routed.
     */
    private fun config(vararg components: String) = """{"app_components":[${components.joinToString(",")}],
        "app_personas":[{"lookup_key":"fans","persona_menu":[{"deep_link":"$SCHEME://home"}],"persona_components":[${component("home")}]}]}"""

    /**
     * The group_uuid "guid-1" is what the pitch's primary link names in its sso parameter.
     */
    private val provider = component("auth_provider", "auth_host" to "https://localhost", "client_id" to "app",
        "authorization_path" to "/authorize", "token_path" to "/token", "revoke_path" to "/revoke", "scopes" to "openid",
        "provider" to "acme", guid = "guid-1")

    private val pitch = component("sso_pitch", "primary_button_text" to "Sign in",
        "primary_button_deep_link" to "$SCHEME://home?sso=guid-1", "primary_button_color" to "#0085CA",
        "primary_button_border_text_color" to "#FFFFFF", "secondary_button_text" to "Not now",
        "secondary_button_deep_link" to "$SCHEME://home")

    /**
     * setup() takes the activity through create, start and resume, with a route_url that asks for
     * SSO.
     */
    private fun openPitch() = Robolectric.buildActivity(SSOActivity::class.java,
        Intent().putExtra("route_url", "$SCHEME://home?sso=true")).setup().get()

    @Test
    fun buttonsHandTheirLinkToTheSignInThenClose() {
        AppPersonaProvider.load(config(pitch, provider))
        var screen = openPitch()
        val row = screen.findViewById<LinearLayout>(R.id.pitch_button_row)
        // The row holds the primary button first and the secondary button second.
        assertEquals(listOf("Sign in", "Not now"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })

        row.getChildAt(0).performClick()
        assertTrue(screen.isFinishing)
        val login = shadowOf(app).nextStartedActivity
        assertEquals("$SCHEME://home?sso=guid-1", login.dataString)
        // The pitch's own route_url travels along as destination_url.
        assertEquals("$SCHEME://home?sso=true", login.getStringExtra("destination_url"))
        // routed again: the link's own provider guid opens the OAuth screen
        val oauth = openLink(login)!!
        // The "provider" setting of the auth_provider component arrives as the provider extra.
        assertEquals(OAuthActivity::class.java.name to "acme", oauth.component?.className to oauth.getStringExtra("provider"))

        screen = openPitch()
        screen.findViewById<LinearLayout>(R.id.pitch_button_row).getChildAt(1).performClick()
        // The secondary link has no sso parameter, so routing lands on the component drawer.
        val home = openLink(shadowOf(app).nextStartedActivity)!!
        assertEquals(ComponentDrawerActivity::class.java.name, home.component?.className)
    }

    @Test
    fun withoutItsComponentThePitchClosesAtOnce() {
        // This config has only the provider, with no sso_pitch component.
        AppPersonaProvider.load(config(provider))
        assertTrue(openPitch().isFinishing)
    }
}
