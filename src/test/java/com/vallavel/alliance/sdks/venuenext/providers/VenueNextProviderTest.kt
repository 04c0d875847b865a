/*
 * Tests the VenueNext provider through links, the SSO listener and its privacy observer. A
 * venue_next_screen link opens VenueActivity with a destination chosen by group_uuid, and each
 * opened screen dispatches a PurchaseRevenueCenterListAction naming its revenue center. A vn link
 * keeps the whole link as its title and sets the new-routing flag. The second test pushes user
 * properties into the SDK, then checks that logout clears the user and that consent values switch
 * analytics.
 */
package com.vallavel.alliance.sdks.venuenext.providers

import android.content.Intent

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sdks.venuenext.ui.VenueActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.actions.PurchaseRevenueCenterListAction
import com.vallavel.alliance.sys.user.UserProvider
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.models.User

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class VenueNextProviderTest {
    /**
     * Opens VenueActivity for the intent and returns its title, which names the screen the
     * activity chose.
     */
    private fun screenOf(intent: Intent) = Robolectric.buildActivity(VenueActivity::class.java, intent).setup().get().title.toString()

    @Test
    fun linksOpenTheMappedScreens() {
        val wallet = openLink("$SCHEME://venue_next_screen?group_uuid=venue-wallet")!!
        // The venue-wallet group maps to the wallet destination.
        assertEquals(VenueActivity::class.java.name to "wallet", wallet.component?.className to wallet.getStringExtra("destination"))
        assertEquals("wallet", screenOf(wallet))
        // a group with no configured screen opens the merchandise stands
        val stands = openLink("$SCHEME://venue_next_screen?group_uuid=elsewhere")!!
        // An unmatched group shows the stands screen for merchandise, and its revenue-center
        // action names merchandise.
        assertEquals("stands merchandise", screenOf(stands))
        assertEquals(listOf(PurchaseRevenueCenterListAction("wallet"), PurchaseRevenueCenterListAction("merchandise")),
            CoreModule.mainStore.actions.filterIsInstance<PurchaseRevenueCenterListAction>())

        val page = openLink("$SCHEME://vn?page=menu")!!
        // A vn link sets vn_use_new_routing, and the opened screen's title is the full link.
        assertTrue(page.getBooleanExtra("vn_use_new_routing", false))
        assertEquals("$SCHEME://vn?page=menu", screenOf(page))

        // the loyalty service, asked for without a link, opens the wallet whatever the screen components say
        AppPersonaProvider.load("""{"app_components":[],"app_personas":[{}]}""")
        // The listener is given an opened VenueActivity and must start another activity whose
        // destination extra is wallet.
        ProviderManager.getSSOListener()!!.launchLoyaltyService(Robolectric.buildActivity(VenueActivity::class.java, page).setup().get())
        assertEquals("wallet", shadowOf(app).nextStartedActivity.getStringExtra("destination"))
    }

    @Test
    fun userDataIsSetAndClearedAndConsentTurnsAnalytics() {
        // The login flag and user_properties must be set before updateUserData reads them. The SDK
        // user is expected to take ticketing_id as its id and ticketmaster as its provider.
        UserProvider.loggedIn = true
        UserProvider.firebaseUserData.getAsMutableMap("user_properties").putAll(
            mapOf("first_name" to "Sam", "last_name" to "Lee", "email" to "sam@example.org", "ticketing_id" to "T1"))
        VenueNextProvider.instance().updateUserData()
        assertEquals(User("T1", "sam@example.org", "Sam", "Lee", "ticketmaster"), VenueNextWeb.currentUser)
        // The private key comes from the app's configuration, not from the user's data.
        assertEquals("panthers-venue-private-key", VenueNextWeb.privateKey)

        // The SSO logout clears the SDK's current user.
        ProviderManager.getSSOListener()!!.onLogout()
        assertNull(VenueNextWeb.currentUser)

        val consent = AlliancePrivacyUtil.privacyObservers.getValue("venuenext")
        // Value 0 turns SDK analytics off and reports disabled; value 2 reports enabled.
        consent.onPrivacySettingChanged(0)
        assertFalse(VenueNextWeb.checkAnalyticsEnabledStatus(app))
        assertEquals("disabled", consent.getCurrentSDKPrivacyStatus())
        consent.onPrivacySettingChanged(2)
        assertEquals("enabled", consent.getCurrentSDKPrivacyStatus())
    }
}
