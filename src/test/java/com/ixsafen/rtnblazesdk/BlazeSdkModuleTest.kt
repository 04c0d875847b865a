/*
 * Calls BlazeSdkModule, registered as "RTNBlazeSdk", the way JS does: each call passes a jsMap of
 * options and a HostPromise. The test then reads the global BlazeSDK object to see what reached
 * the SDK. BlazeSDK keeps its state between tests, so resetSdk clears three fields before each
 * one, and every test that plays, prepares or listens calls initSdk first. The last test invokes
 * the delegates that init installs on BlazeSDK and checks the device events the module emits on
 * the host.
 */
package com.ixsafen.rtnblazesdk

import androidx.test.core.app.ApplicationProvider
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** RTNBlazeSdk as JS calls it, with the SDK stand-in behind it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BlazeSdkModuleTest {
    private val host = RnHostContext(ApplicationProvider.getApplicationContext())
    /**
     * Picks the module out of the package's list by its JS name rather than by position.
     */
    private val sdk = BlazeSdkPackage().createNativeModules(host).first { it.name == "RTNBlazeSdk" } as BlazeSdkModule

    /**
     * Only the api key, current player and prepared sources are cleared here; other BlazeSDK
     * fields set by an earlier test, such as externalUserId or doNotTrack, are not reset.
     */
    @Before
    fun resetSdk() {
        BlazeSDK.apiKey = null
        BlazeSDK.currentPlayer = null
        BlazeSDK.preparedSources.clear()
    }

    /**
     * Runs one module method with a fresh promise and returns that promise, so the result value,
     * code or message can be asserted.
     */
    private fun call(method: (HostPromise) -> Unit) = HostPromise().also(method)

    /**
     * Passes only the two options that init requires, so CTA handling is left off and the caching
     * level stays at its default.
     */
    private fun initSdk() = call { sdk.init(jsMap("apiKey" to "key-1", "cachingSize" to 200), it) }

    @Test
    fun initStartsTheSdkWithAllOptions() {
        val promise = call {
            sdk.init(
                jsMap(
                    "apiKey" to "key-1", "cachingSize" to 300, "cachingLevel" to "HIGH", "externalUserId" to "u7",
                    "geoLocation" to "US", "appOverridesCTAHandling" to true,
                    "defaultStoryPlayerStyle" to jsMap("backgroundColor" to "#112233"),
                ),
                it
            )
        }

        // The promise value is the string form of the result, here a Success wrapping true.
        assertEquals("Success(value=true)", promise.value)
        assertTrue(sdk.isInitialized())
        // Each option lands on its BlazeSDK field: cachingSize 300 becomes cacheSize 300, and the
        // string "HIGH" becomes BlazeCachingLevel.HIGH.
        assertEquals(listOf("key-1", "u7", 300, BlazeCachingLevel.HIGH, "US"), with(BlazeSDK) { listOf(apiKey, externalUserId, cacheSize, cachingLevel, geoLocation) })
        // The caching level is also stored in BlazeSdkModuleRepo, which the widget tests use as a
        // fallback when a widget's own level is NONE.
        assertEquals(BlazeCachingLevel.HIGH, BlazeSdkModuleRepo.cachingLevel)
        // "#112233" is parsed with full alpha, giving 0xFF112233.
        assertEquals(0xFF112233.toInt(), BlazeSDK.defaultStoryPlayerStyle.backgroundColor)
        // With appOverridesCTAHandling true, the delegate that init installs answers onTriggerCTA
        // with true.
        assertTrue(BlazeSDK.playerEntryPointDelegate!!.onTriggerCTA(BlazePlayerType.STORIES, "s1", BlazeCTAActionType.WEB, "https://x"))
    }

    @Test
    fun initNeedsApiKeyAndCachingSizeOnly() {
        val plain = call { sdk.init(jsMap("apiKey" to "key-2", "cachingSize" to 10), it) }
        assertEquals("Success(value=true)", plain.value)
        // Without a cachingLevel option the level stays DEFAULT, and without
        // appOverridesCTAHandling onTriggerCTA returns false.
        assertEquals(BlazeCachingLevel.DEFAULT, BlazeSDK.cachingLevel)
        assertFalse(BlazeSDK.playerEntryPointDelegate!!.onTriggerCTA(BlazePlayerType.STORIES, null, BlazeCTAActionType.WEB, "x"))

        // Each map lacks one of the two required keys. Both are rejected, and apiKey stays "key-2"
        // from the accepted call.
        for (options in listOf(jsMap("cachingSize" to 10), jsMap("apiKey" to "key-3"))) {
            val rejected = call { sdk.init(options, it) }
            assertEquals("BLAZE_REACT_NATIVE_ERROR", rejected.code)
        }
        assertEquals("key-2", BlazeSDK.apiKey)
    }

    @Test
    fun playAndPrepareReachTheSdk() {
        initSdk()
        val story = call {
            sdk.playStory(jsMap("storyId" to "st1", "pageId" to "p2", "triggerSource" to "entryPoint", "playerStyle" to jsMap("backgroundColor" to "#00FF00")), it)
        }
        assertTrue(story.settled)
        // playStory settles its promise with a null value rather than true.
        assertNull(story.value)
        val expectedStyle = BlazeStoryPlayerStyle.base().apply { backgroundColor = 0xFF00FF00.toInt() }
        // The string "entryPoint" maps to ENTRYPOINT, and the playerStyle prop is applied on top
        // of BlazeStoryPlayerStyle.base(), so only the background differs from the base style.
        assertEquals(BlazeSDK.PlayerRequest(BlazePlayerType.STORIES, "st1", "p2", expectedStyle, BlazeEntryPointTriggerSource.ENTRYPOINT, null), BlazeSDK.currentPlayer)

        call { sdk.playMoments(jsMap("dataSource" to jsMap("labels" to "top"), "shouldOrderContentByReadStatus" to false), it) }
        // With no playerStyle, the moments player uses BlazeSDK.defaultMomentsPlayerStyle, and
        // shouldOrderContentByReadStatus false is passed through unchanged.
        assertEquals(BlazeSDK.PlayerRequest(BlazePlayerType.MOMENTS, BlazeDataSourceType(mapOf("labels" to "top")), null, BlazeSDK.defaultMomentsPlayerStyle, BlazeEntryPointTriggerSource.ENTRYPOINT, false), BlazeSDK.currentPlayer)

        call { sdk.playVideos(jsMap("dataSource" to jsMap("ids" to "v1")), it) }
        // When the option is omitted, playVideos passes true.
        assertEquals(true, BlazeSDK.currentPlayer!!.shouldOrderContentByReadStatus)
        call { sdk.playMoment(jsMap("momentId" to "m1"), it) }
        assertEquals("m1", BlazeSDK.currentPlayer!!.content)
        call { sdk.playVideo(jsMap("videoId" to "v9"), it) }
        // A single video has no page id, and its read-status ordering is null.
        assertEquals(BlazeSDK.PlayerRequest(BlazePlayerType.VIDEOS, "v9", null, BlazeSDK.defaultVideosPlayerStyle, BlazeEntryPointTriggerSource.ENTRYPOINT, null), BlazeSDK.currentPlayer)
        call { sdk.playStories(jsMap("dataSource" to jsMap("labels" to "news")), it) }
        assertEquals(BlazeDataSourceType(mapOf("labels" to "news")), BlazeSDK.currentPlayer!!.content)

        call { sdk.prepareStories(jsMap("dataSource" to jsMap("labels" to "a")), it) }
        call { sdk.prepareMoments(jsMap("dataSource" to jsMap("labels" to "b")), it) }
        call { sdk.prepareVideos(jsMap("dataSource" to jsMap("labels" to "c")), it) }
        // Each prepare call appends its player type and data source to preparedSources in call
        // order.
        assertEquals(
            listOf(BlazePlayerType.STORIES to "a", BlazePlayerType.MOMENTS to "b", BlazePlayerType.VIDEOS to "c"),
            BlazeSDK.preparedSources.map { it.first to it.second.params["labels"] }
        )

        val dismissed = call { sdk.dismissPlayer(it) }
        // dismissPlayer resolves with true and clears currentPlayer.
        assertEquals(true, dismissed.value)
        assertNull(BlazeSDK.currentPlayer)
    }

    @Test
    fun playAndPrepareRejectWhatTheyCannotUse() {
        initSdk()
        assertEquals("no story id", call { sdk.playStory(jsMap(), it) }.message)
        // playMoment reads only momentId, so a videoId key alone is rejected.
        assertEquals("no moment id", call { sdk.playMoment(jsMap("videoId" to "v1"), it) }.message)
        // A missing or empty dataSource is rejected with the message "Error parsing data source
        // for" plus the method name, under the code BLAZE_REACT_NATIVE_ERROR.
        assertEquals("Error parsing data source for playVideos", call { sdk.playVideos(jsMap(), it) }.message)
        val empty = call { sdk.prepareStories(jsMap("dataSource" to jsMap()), it) }
        assertEquals("BLAZE_REACT_NATIVE_ERROR", empty.code)
        assertEquals("Error parsing data source for prepareStories", empty.message)
        // None of the rejected calls leave a player or a prepared source behind.
        assertNull(BlazeSDK.currentPlayer)
        assertTrue(BlazeSDK.preparedSources.isEmpty())
    }

    @Test
    fun userTrackingGeoLinksAndPushCalls() {
        initSdk()
        // setExternalUserId resolves with null, while setDoNotTrack resolves with true.
        assertNull(call { sdk.setExternalUserId("u9", it) }.value)
        assertEquals("u9", BlazeSDK.externalUserId)
        assertEquals(true, call { sdk.setDoNotTrack(true, it) }.value)
        assertTrue(BlazeSDK.doNotTrack)
        // An empty geo string clears geoLocation to null.
        call { sdk.updateGeoRestriction("", it) }
        assertNull(BlazeSDK.geoLocation)
        assertEquals(false, call { sdk.canHandleUniversalLink("https://example.test/s/1", it) }.value)
        assertEquals(false, call { sdk.canHandlePushNotification(jsMap("blaze" to "1"), it) }.value)

        // The rejection carries the SDK error as JSON under the userInfo key "details": its
        // domain, its reason and its message.
        val link = call { sdk.handleUniversalLink("https://example.test/s/1", it) }
        assertEquals("BLAZE_CONVERTIBLE_ERROR", link.code)
        assertEquals("Link not handled: https://example.test/s/1", link.message)
        assertEquals(
            """{"domain":"GENERAL","reason":"UNSUPPORTED","message":"Link not handled: https://example.test/s/1"}""",
            link.userInfo!!.getString("details")
        )
        assertEquals("BLAZE_CONVERTIBLE_ERROR", call { sdk.handleNotificationPayload(jsMap("blaze" to "1"), it) }.code)
    }

    @Test
    fun sdkCallbacksReachJsAsDeviceEvents() {
        initSdk()
        // Both delegates are installed by initSdk; the non-null assertions fail if init did not
        // set them.
        val global = BlazeSDK.globalDelegate!!
        val player = BlazeSDK.playerEntryPointDelegate!!
        global.onErrorThrown(BlazeResult.Error(ErrorDomain.GENERAL, ErrorReason.UNSUPPORTED, "bad"))
        global.onEventTriggered(BlazeAnalyticsEvent("""{"type":"view"}"""))
        player.onPlayerDidAppear(BlazePlayerType.MOMENTS, "src")
        player.onPlayerDidDismiss(BlazePlayerType.MOMENTS, "src")
        player.onDataLoadStarted(BlazePlayerType.VIDEOS, null)
        player.onDataLoadComplete(BlazePlayerType.VIDEOS, null, 3, BlazeResult.Error(message = "offline"))
        // initSdk leaves CTA handling to the SDK, so onTriggerCTA returns false, yet it still
        // emits an event.
        assertFalse(player.onTriggerCTA(BlazePlayerType.STORIES, "src", BlazeCTAActionType.DEEPLINK, "app://x"))
        assertEquals(BlazeLinkActionHandleType.DEEPLINK, player.onTriggerPlayerBodyTextLink(BlazePlayerType.STORIES, "src", "https://y"))
        player.onPlayerEventTriggered(BlazePlayerType.STORIES, "src", BlazePlayerEvent.OnStoryStart(BlazePlayerEvent.OnStoryStart.Params("st1")))

        // Each delegate callback emits exactly one event, named "Blaze." followed by the callback
        // name, in the order the calls were made.
        assertEquals(
            listOf(
                "Blaze.onErrorThrown", "Blaze.onEventTriggered", "Blaze.onPlayerDidAppear", "Blaze.onPlayerDidDismiss",
                "Blaze.onDataLoadStarted", "Blaze.onDataLoadComplete", "Blaze.onTriggerCTA",
                "Blaze.onTriggerPlayerBodyTextLink", "Blaze.onPlayerEventTriggered",
            ),
            host.events.map { it.name }
        )
        // These are device-wide events, so none of them carries a view id.
        assertTrue(host.events.all { it.viewId == null })
        val params = host.events.map { it.params!!.toHashMap() }
        assertEquals("""{"domain":"GENERAL","reason":"UNSUPPORTED","message":"bad"}""", params[0]["error"])
        assertEquals("""{"type":"view"}""", params[1]["eventData"])
        // Player types are written with their display casing, so MOMENTS becomes "Moments".
        assertEquals(mapOf("playerType" to "Moments", "sourceId" to "src"), params[2])
        // In the converted map the count arrives as the Double 3.0, a null sourceId keeps its key,
        // and an error with only a message serializes as {"message":"offline"}.
        assertEquals(mapOf("playerType" to "Videos", "sourceId" to null, "itemsCount" to 3.0, "error" to """{"message":"offline"}"""), params[5])
        assertEquals("Deeplink", params[6]["actionType"])
        // The player event's type name and its params as JSON are sent as two separate fields.
        assertEquals(mapOf("playerType" to "Stories", "sourceId" to "src", "playerEventType" to "OnStoryStart", "playerEventParams" to """{"storyId":"st1"}"""), params[8])
    }
}
