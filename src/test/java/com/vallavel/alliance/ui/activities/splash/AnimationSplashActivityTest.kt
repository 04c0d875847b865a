/*
 * Launches the animated splash under Robolectric against a mock server serving its Lottie JSON,
 * and checks each way it moves on: after the animation ends, after a near-zero-length animation,
 * on a failed fetch, without network and on resume after a pause, plus that it stays put with a
 * minimal config lacking an onboarding flow. Setup points the bundled config's local animation URL
 * at the mock server. Tests wait on the splash-viewed analytics action as the sign the fetched
 * JSON was handed to the splash.
 */
package com.vallavel.alliance.ui.activities.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.LottieTask
import com.vallavel.alliance.idleUntil
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.actions.SplashScreenViewedAnalyticsAction
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class AnimationSplashActivityTest {
    private val server = MockWebServer()
    /**
     * The exact action the splash dispatches; tests compare against it by equality and check it
     * appears once.
     */
    private val splashAction = SplashScreenViewedAnalyticsAction("Splash Screen", null, "Launch Animation", "launch")

    /** The splash's actions among what the app's start dispatched. */
    private fun splashActions() = CoreModule.mainStore.actions.filterIsInstance<SplashScreenViewedAnalyticsAction>()

    @Before
    fun setUp() {
        // Runs Lottie's parsing tasks on the calling thread so a composition is ready without a
        // background executor.
        LottieTask.EXECUTOR = java.util.concurrent.Executor { it.run() }
        server.start()
        val config = ApplicationProvider.getApplicationContext<Context>().assets
            .open(AppPersonaProvider.CONFIG_ASSET).reader().readText()
        // Only the asset's local base URL is replaced, so the rest of the config stays as bundled.
        AppPersonaProvider.load(config.replace("http://localhost:8765/", server.url("/").toString()))
    }

    @After
    fun tearDown() {
        server.close()
    }

    private fun launch(): ActivityController<AnimationSplashActivity> =
        Robolectric.buildActivity(AnimationSplashActivity::class.java).setup()

    /** Idles the main looper until the fetched JSON has been handed to the splash. */
    private fun awaitJson() = idleUntil("the splash's JSON") { CoreModule.mainStore.actions.contains(splashAction) }

    /**
     * Moving on means a VIEW intent for the persona's home deep link and the splash finishing.
     */
    private fun assertMovedOn(activity: AnimationSplashActivity) {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("alliance-new-sandbox://home", next.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playsTheFetchedAnimationThenOpensThePersonasDeepLink() {
        val json = javaClass.classLoader!!.getResource("splash_animation.json")!!.readText()
        server.enqueue(MockResponse(code = 200, body = json))
        val activity = launch().get()

        assertEquals(Color.parseColor("#0085CA"), (activity.binding.lottieSplashBackground.background as ColorDrawable).color)
        assertEquals("/splash_animation.json", server.takeRequest(5, TimeUnit.SECONDS)?.target)
        awaitJson()
        assertEquals(listOf(splashAction), splashActions())
        assertNotNull(activity.binding.lottieAnimation.composition)
        // The animation has loaded but not played, so nothing has started yet.
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // Robolectric reports the window as gone, which keeps the drawable from animating.
        activity.binding.lottieAnimation.drawable.setVisible(true, false)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertMovedOn(activity)
    }

    @Test
    fun zeroLengthAnimationMovesOnOnce() {
        // Raising the frame rate from 30 to 100000 shrinks the duration to almost nothing; the
        // later peek checks that only one start happened.
        val json = javaClass.classLoader!!.getResource("splash_animation.json")!!.readText().replace("\"fr\":30", "\"fr\":100000")
        server.enqueue(MockResponse(code = 200, body = json))
        val activity = launch().get()
        awaitJson()
        idleUntil("the animation") { activity.binding.lottieAnimation.composition != null }
        activity.binding.lottieAnimation.drawable.setVisible(true, false)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertMovedOn(activity)
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun movesOnAtOnceWhenTheAnimationCannotBeLoaded() {
        // A 404 leaves no composition, yet the splash still dispatches its action once before
        // moving on.
        server.enqueue(MockResponse(code = 404))
        val activity = launch().get()

        awaitJson()
        assertEquals(listOf(splashAction), splashActions())
        assertNull(activity.binding.lottieAnimation.composition)
        assertMovedOn(activity)
    }

    @Test
    fun movesOnAtOnceWithoutNetwork() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the splash moves on without fetching, so the server sees zero
        // requests.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = launch().get()

        assertMovedOn(activity)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun movesOnWhenResumedAfterAPause() {
        val controller = launch()
        // Pausing before the move keeps anything from starting; resuming triggers it.
        controller.pause()
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())

        controller.resume()
        assertMovedOn(controller.get())
    }

    @Test
    fun staysWithoutAnOnboardingFlow() {
        // Only an app_config component and an initial deep link: the splash neither starts
        // anything nor finishes.
        AppPersonaProvider.load("""{"app_components":[{"id":1,"name":null,"lookup_key":"app_config",
            "configurations":[],"navigations":[]}],"app_personas":[{"initial_deep_link":"alliance-new-sandbox://home"}]}""")
        val activity = launch().get()

        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertEquals(false, activity.isFinishing)
    }
}
