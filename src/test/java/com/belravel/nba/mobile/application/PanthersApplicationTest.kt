/*
 * Robolectric tests of the app's startup. They check that starting it sets up Firebase, the link
 * router, Rover, player push, Judo, the ticketing config and the config flags. A second onCreate
 * must read the saved favourite players and the push preference. Judo screen views become
 * analytics actions only while a session is open.
 */
package com.belravel.nba.mobile.application

import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.judo.sdk.api.Judo
import app.judo.sdk.api.events.Event
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager
import com.belravel.integrations.ticketmaster.TMPresenceConfigManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity
import com.belravel.nba.mobile.home.HomeActivity
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity
import com.belravel.nba.mobile.personalization.data.FavoritePlayer
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nfl.panthers.R
import com.google.firebase.FirebaseApp
import io.rover.sdk.core.Rover
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import verticalVideo.VerticalVideoActivity_Impl_nfl
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
class PanthersApplicationTest {
    /**
     * Robolectric creates this application and runs its onCreate before each test.
     */
    private val app = ApplicationProvider.getApplicationContext<PanthersApplication>()

    @Test
    fun startSetsUpTheApp() {
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        val router = YCUrlResolver.get()
        assertEquals(HomeActivity::class.java, router.homeActivityClass)
        assertEquals(BoxScoreActivity::class.java, router.boxScoreActivityClass)
        // A set-up HomeActivity gives resolveUrl an activity context.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val video = router.resolveUrl("yc://FEATURE/VERTICAL_VIDEO?id=7", home)
        // The router must use VerticalVideoActivity_Impl_nfl, not the plain
        // VerticalVideoActivity_Impl.
        assertEquals(VerticalVideoActivity_Impl_nfl::class.java.name, video.component!!.className)

        val rover = Rover.failableShared!!
        assertEquals(app.getString(R.string.ROVER_SDK_TOKEN), rover.accountToken)
        assertEquals(listOf(app.getString(R.string.ROVER_URL_SCHEME)), rover.urlSchemes)
        assertEquals(listOf(app.getString(R.string.ROVER_ASSOCIATED_DOMAIN)), rover.associatedDomains)
        assertEquals(R.drawable.app_push, rover.smallIconResId)
        assertEquals(MessageCenterActivity::class.java.name, rover.openMessageCenterIntent!!.component!!.className)
        assertEquals(Config.APP_ID, rover.pushAnalyticsAppId)
        assertFalse(rover.locationPermissionGranted)

        // With no saved favourites file or preference, push state starts empty and off.
        assertTrue(BetterC2DMManager.favoritePlayers.isEmpty())
        assertFalse(BetterC2DMManager.playerPushEnabled)

        assertEquals(app.getString(R.string.judo_access_token), Judo.accessToken)
        // Judo sync is unique work named "judo-sync"; exactly one enqueued entry shows that start
        // scheduled it once.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("judo-sync").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)

        assertFalse(app.onboardingNeedsShown())
        assertEquals(app.getString(R.string.TM_CONFIG), TMPresenceConfigManager.configName)
        assertEquals(ContextCompat.getColor(app, R.color.team_primary), TMPresenceConfigManager.brandColor)
        assertTrue(Config.isNFLApp())
        assertTrue(Config.RATE_APP_PROMPT_ENABLED && Config.USE_REDESIGN_FEATURE_PAGES && Config.USE_HERO_PLAYER)
    }

    @Test
    fun startReadsFavouritePlayersAndPushPreference() {
        val players = arrayListOf(player("1", "Cam", "Newton"), player("2", "Luke", "Kuechly"))
        // Saves the favourites as a serialized ArrayList in the app's private file "fav_players",
        // the form that start reads back.
        ObjectOutputStream(app.openFileOutput("fav_players", 0)).use { it.writeObject(players) }
        // commit writes synchronously, so the value is stored before onCreate runs again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("Player push enabled shared pref", true).commit()

        // WorkManagerReset.reset() runs first, then onCreate runs a second time so that start
        // reads the file and preference written above.
        WorkManagerReset.reset()
        app.onCreate()

        assertEquals(listOf("Newton", "Kuechly"), BetterC2DMManager.favoritePlayers.map { it.lastName })
        assertTrue(BetterC2DMManager.playerPushEnabled)
    }

    @Test
    fun judoScreenViewIsAPageViewWhileASessionIsOpen() {
        val viewed = Event.ScreenViewed(Event.Item("42", "Tickets"), Event.Item("7", "Gameday"))
        // With no current analytics session, nothing is recorded for JUDO_SCREEN.
        Judo.screenViewedCallbacks.forEach { it.screenViewed(viewed) }
        assertTrue(AnalyticsManager.registeredActions.none { it.major == "JUDO_SCREEN" })

        // The session is open only around the second call and cleared in finally, so later tests
        // start without one.
        AnalyticsManager.currentSession = AnalyticsManager.AnalyticsSession()
        try {
            Judo.screenViewedCallbacks.forEach { it.screenViewed(viewed) }
        } finally {
            AnalyticsManager.currentSession = null
        }
        val action = AnalyticsManager.registeredActions.last()
        assertEquals("PAGE_VIEW", action.type)
        assertEquals("JUDO_SCREEN", action.major)
        // Each item is recorded as "id|name": the first item gives "42|Tickets" in minor and the
        // second gives "7|Gameday" in typeMinor.
        assertEquals("42|Tickets", action.minor)
        assertEquals("7|Gameday", action.typeMinor)
    }

    /**
     * A FavoritePlayer with only its id and names set.
     */
    private fun player(id: String, first: String, last: String) =
        FavoritePlayer().apply { playerID = id; firstName = first; lastName = last }
}
