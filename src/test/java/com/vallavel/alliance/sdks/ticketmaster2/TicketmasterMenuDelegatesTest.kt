/*
 * Drives the ticketing SDK's pre-purchase and purchase pages through their menu buttons and checks
 * where each tap lands: the share intent, the menu delegate's LiveData, a favourites listener, or
 * the Timber log. Each test first opens the ticketing home screen so that the provider routing the
 * SDK's links is running. It then opens a page from a link, takes its view and clicks buttons by
 * label. The recorder is planted before each test and uprooted after it, so log checks see only
 * that test's lines. A last test round-trips the purchase settings through a Parcel.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.MemberInfo
import com.dranotix.foundation.FavoritesStateUtil
import com.dranotix.purchase.TMPurchaseWebsiteConfiguration
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.prepurchase.listener.TMPrePurchaseFavoritesListener
import com.dranotix.purchase.listener.TMPurchaseFavoritesListener
import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sdks.TimberRecorder
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPrePurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity

import java.net.URL

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import timber.log.Timber

@RunWith(AndroidJUnit4::class)
class TicketmasterMenuDelegatesTest {
    private val log = TimberRecorder()

    @Before
    fun start() {
        Timber.plant(log)
        // the app's first screen starts the ticketing provider, which routes the SDK's links
        Robolectric.buildActivity(TicketmasterActivity::class.java).setup()
    }

    @After
    fun stop() = Timber.uproot(log)

    /**
     * Clicks the first direct child that is a Button with exactly this text. The receiver must be
     * a LinearLayout, and first throws if no button matches. The main looper is then drained so
     * that work posted by the click has run before the caller asserts.
     */
    private fun View.click(label: String) {
        val row = this as LinearLayout
        (0 until row.childCount).map { row.getChildAt(it) }.first { (it as? Button)?.text == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the intent nested under EXTRA_INTENT of the next started activity and returns its
     * text. The result is null when nothing was started or nothing was nested.
     */
    private fun sharedText(): String? =
        shadowOf(app).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)

    /** Keeps favourites in a set; each change reports success. */
    private val favorites = mutableSetOf<String?>()

    @Test
    fun prePurchaseMenuReachesTheAppsListenersAndLiveData() {
        // The router turns the link's query into the intent that opens the pre-purchase screen; !!
        // fails the test if the link does not resolve.
        val link = openLink("$SCHEME://ticketmaster_ignite_attraction_detail?attraction_id=A1&name=Panthers")!!
        val page = Robolectric.buildActivity(TicketmasterPrePurchaseActivity::class.java, link).setup().get().prePurchaseFragment
        val view = page.requireView()

        view.click("Share")
        // The expected text is the name from the link followed by two spaces, with nothing after
        // them for this page.
        assertEquals("Panthers  ", sharedText())
        view.click("Search")
        // Search posts Unit to its LiveData; the event itself is the signal.
        assertEquals(Unit, page.menuDelegate.getSearchLiveData().value)
        // the app hands no favourites listener: the tap reaches its analytics listener only
        view.click("Favorite")
        assertTrue(log.messages.contains("onMenuItemSelected"))
        // The favourite LiveData stays null because there is no favourites listener to answer.
        assertNull(page.menuDelegate.getFavoriteLiveData().value)

        // Installs a favourites listener backed by the favorites set and keeps the page's own
        // analytics and sharing listeners. Add and remove report whether the set actually changed.
        page.menuDelegate.setMenuListeners(page.configuration, object : TMPrePurchaseFavoritesListener {
            override fun isAbstractEntityInFavorites(entity: DiscoveryAbstractEntity) = entity.discoveryID in favorites
            override fun onAbstractEntityAddedInFavorites(entity: DiscoveryAbstractEntity, result: (Boolean) -> Unit) = result(favorites.add(entity.discoveryID))
            override fun onAbstractEntityRemovedFromFavorites(entity: DiscoveryAbstractEntity, result: (Boolean) -> Unit) = result(favorites.remove(entity.discoveryID))
        }, page.userAnalyticsListener, page.sharingListener)
        view.click("Favorite")
        // The first tap adds A1 and the LiveData shows true. The second tap finds A1 in the set,
        // removes it and shows false, so repeated taps toggle.
        assertEquals(true to setOf("A1"), page.menuDelegate.getFavoriteLiveData().value to favorites)
        view.click("Favorite")
        assertEquals(false to emptySet<String>(), page.menuDelegate.getFavoriteLiveData().value to favorites)

        // A page-load error is logged with its URL and the exception's message.
        page.webAnalyticsListener!!.errorOnPageLoad(URL("https://tickets.localhost/a/A1"), IllegalStateException("offline"))
        assertTrue(log.messages.contains("errorOnPageLoad https://tickets.localhost/a/A1 with error offline"))
    }

    @Test
    fun purchaseMenuReachesTheAppsListenersAndLiveData() {
        val link = openLink("$SCHEME://ticketmaster_ignite_event_detail?event_id=E1")!!
        val page = Robolectric.buildActivity(TicketmasterPurchaseActivity::class.java, link).setup().get().purchaseFragment
        val view = page.requireView()

        // no sharing listener and no event link: nothing but the separator is shared
        view.click("SHARE")
        // A single space is all that gets shared here.
        assertEquals(" ", sharedText())
        // The panel LiveData holds the tapped item, and the tap is logged with that item's name.
        assertEquals(TMGEDPPanelItem.SHARE, page.menuDelegate.gEDPMenuItemLiveData.value)
        assertTrue(log.messages.contains("onMenuItemSelected SHARE"))

        // Unlike the pre-purchase case, the sharing listener is passed as null.
        page.menuDelegate.setMenuListeners(page.configuration, object : TMPurchaseFavoritesListener {
            override fun isEventInFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?) = event.discoveryID in favorites
            override fun onEventAddedInFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?, result: (Boolean) -> Unit) = result(favorites.add(event.discoveryID))
            override fun onEventRemovedFromFavorites(event: DiscoveryEvent, memberInfo: MemberInfo?, result: (Boolean) -> Unit) = result(favorites.remove(event.discoveryID))
        }, page.userAnalyticsListener, null)
        view.click("FAVORITE")
        assertEquals(true to setOf("E1"), page.menuDelegate.favoriteLiveData.value to favorites)
        // A successful add also sets the SDK-wide hasUpdatedFavorites flag.
        assertTrue(FavoritesStateUtil.hasUpdatedFavorites)
        view.click("FAVORITE")
        assertEquals(false to emptySet<String>(), page.menuDelegate.favoriteLiveData.value to favorites)
        // After the favourite taps the panel LiveData holds FAVORITE, in place of the earlier
        // SHARE.
        assertEquals(TMGEDPPanelItem.FAVORITE, page.menuDelegate.gEDPMenuItemLiveData.value)
    }

    @Test
    fun purchaseSettingsSurviveAParcel() {
        // Every optional field is filled, including both maps, so equality after the round trip
        // covers strings, maps and flags alike.
        val settings = TMPurchaseWebsiteConfiguration("E1", TMMarketDomain.CA, showNFLBranding = true, showShareToolbarButton = true,
            additionalURLParameters = mapOf("a" to "1", "b" to "2"), internalTestingKeys = mapOf("k" to "v"),
            eventUrl = "https://tickets.localhost/e/E1", eventName = "Opener", attractionId = "A1", cameFromCode = "schedule")
        val parcel = Parcel.obtain()
        settings.writeToParcel(parcel, 0)
        // Rewinds the parcel so the creator reads from the start instead of from the end of the
        // written data.
        parcel.setDataPosition(0)
        assertEquals(settings, TMPurchaseWebsiteConfiguration.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
