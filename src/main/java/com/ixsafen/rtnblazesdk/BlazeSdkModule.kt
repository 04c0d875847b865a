/*
 * Bridges a React Native JavaScript layer to BlazeSDK on Android. JS calls the @ReactMethod
 * functions with option maps, which are parsed into ids, data sources, player styles and trigger
 * sources and passed to BlazeSDK. Each SDK result then settles the JS promise through
 * handleResult, or rejectWith on parse or call failures. In the other direction, two delegate
 * objects handed to BlazeSDK.init turn each SDK callback into an SdkModuleJsEvent emitted to JS as
 * a device event. The only mutable state, appOverridesCTAHandling, is written by init before the
 * delegates are registered and is read by the CTA callback.
 */
package com.ixsafen.rtnblazesdk

import android.util.Log
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.external_modules.BlazeExternalModulesBinder
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.events.SdkModuleJsEvent
import com.ixsafen.rtnblazesdk.utils.extractDataSource
import com.ixsafen.rtnblazesdk.utils.extractCachingLevel as extractCachingLevelFromString
import com.ixsafen.rtnblazesdk.utils.getBooleanOrNull
import com.ixsafen.rtnblazesdk.utils.extractMomentsPlayerStyle
import com.ixsafen.rtnblazesdk.utils.extractStoriesPlayerStyle
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle
import com.ixsafen.rtnblazesdk.utils.handleResult
import com.ixsafen.rtnblazesdk.utils.rejectWith
import com.facebook.react.bridge.NoSuchKeyException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * One instance exists per React application context; its constructor also registers the helper
 * with BlazeExternalModulesBinder, so that registration happens whenever the module is created,
 * before JS calls init.
 */
class BlazeSdkModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * Log tag used by the catch blocks, resolving to "BlazeSdkModule".
         */
        val TAG: String = BlazeSdkModule::class.java.simpleName
        /**
         * Name returned by getName, under which JS finds this module among the native modules.
         */
        const val NAME = "RTNBlazeSdk"

        /**
         * Keys read from the options maps of the play and prepare methods; the trigger source and
         * read-status ordering keys are written as literals at their use sites instead.
         */
        const val KEY_ENTRY_POINT_PLAYER_THEME = "playerStyle"
        const val KEY_ENTRY_POINT_DATA_SOURCE = "dataSource"
        const val KEY_STORY_OPT_STORY_ID = "storyId"
        const val KEY_STORY_OPT_PAGE_ID = "pageId"
        const val KEY_MOMENT_OPT_MOMENT_ID = "momentId"
        const val KEY_VIDEO_OPT_VIDEO_ID = "videoId"

        /**
         * Keys read from the options map passed to init.
         */
        const val KEY_INIT_API_KEY = "apiKey"
        const val KEY_INIT_EXTERNAL_USER_ID = "externalUserId"
        const val KEY_INIT_GEO_LOCATION = "geoLocation"
        const val KEY_INIT_CACHING_LEVEL = "cachingLevel"
        const val KEY_INIT_CACHING_SIZE = "cachingSize"
        const val KEY_INIT_DEFAULT_STORY_PLAYER_STYLE = "defaultStoryPlayerStyle"
        const val KEY_INIT_DEFAULT_MOMENT_PLAYER_STYLE = "defaultMomentsPlayerStyle"
        const val KEY_INIT_DEFAULT_VIDEO_PLAYER_STYLE = "defaultVideosPlayerStyle"
        const val KEY_INIT_APP_OVERRIDES_CTA_HANDLING = "appOverridesCTAHandling"
    }

    /**
     * Boolean returned to the SDK from onTriggerCTA; it stays false until an init call supplies
     * the key, and a later init without the key keeps the previous value.
     */
    private var appOverridesCTAHandling = false

    /**
     * Created during construction, before the init block below, because Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    private val reactNativeSDKHelper = BlazeReactSDKHelper()

    init {
        // Initialize and set the React Native SDK Helper interface
        BlazeExternalModulesBinder.setReactNativeSDKHelper(reactNativeSDKHelper)
    }

    // delegate to get global SDK callbacks (errors and analytics events).
    private val globalDelegate = object : BlazeSDKDelegate {
        // Emits every SDK-level error to JS; no promise is involved, so JS must subscribe to the
        // device event to see these.
        override fun onErrorThrown(error: BlazeResult.Error) {
            val event = SdkModuleJsEvent.ErrorThrown(error = error)
            sendJsEvent(event)
        }

        // Forwards each analytics event from the SDK to JS unchanged.
        override fun onEventTriggered(eventData: BlazeAnalyticsEvent) {
            val event = SdkModuleJsEvent.AnalyticEventTriggered(eventData = eventData)
            sendJsEvent(event)
        }
    }

    // delegate to get all player entry point callbacks.
    private val playerEntryPointDelegate = object : BlazePlayerEntryPointDelegate {

        // Emits the CTA details to JS and then answers the SDK synchronously with the flag from
        // init, so the JS listener cannot influence this return value.
        override fun onTriggerCTA(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionType: BlazeCTAActionType,
            actionParam: String
        ): Boolean {
            val event = SdkModuleJsEvent.TriggerCTA(
                playerType = playerType,
                sourceId = sourceId,
                actionType = actionType,
                actionParam = actionParam
            )
            sendJsEvent(event)
            return appOverridesCTAHandling
        }

        // Emits the link to JS and always answers DEEPLINK, whatever the link or player type.
        override fun onTriggerPlayerBodyTextLink(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionParam: String
        ): BlazeLinkActionHandleType {
            val event = SdkModuleJsEvent.TriggerPlayerBodyTextLink(
                playerType = playerType,
                sourceId = sourceId,
                actionParam = actionParam
            )
            sendJsEvent(event)
            return BlazeLinkActionHandleType.DEEPLINK
        }

        // Each of the lifecycle callbacks below passes its arguments straight into the matching
        // event and emits it; sourceId may be null and is forwarded as is.
        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) {
            val event = SdkModuleJsEvent.PlayerDidAppear(
                playerType = playerType,
                sourceId = sourceId
            )
            sendJsEvent(event)
        }

        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) {
            val event = SdkModuleJsEvent.PlayerDidDismiss(
                playerType = playerType,
                sourceId = sourceId
            )
            sendJsEvent(event)
        }

        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) {
            val event = SdkModuleJsEvent.DataLoadStarted(
                playerType = playerType,
                sourceId = sourceId
            )
            sendJsEvent(event)
        }

        // Carries the SDK's item count and result to JS, so JS can tell a failed load from an
        // empty one.
        override fun onDataLoadComplete(
            playerType: BlazePlayerType,
            sourceId: String?,
            itemsCount: Int,
            result: BlazeResult<Unit>
        ) {
            val event = SdkModuleJsEvent.DataLoadCompleted(
                playerType = playerType,
                sourceId = sourceId,
                itemsCount = itemsCount,
                result = result
            )
            sendJsEvent(event)
        }

        // Only this callback guards event building and emitting with a try, so a failure here is
        // logged instead of being thrown back into the SDK; the local is named moduleEvent because
        // the parameter already uses the name event.
        override fun onPlayerEventTriggered(
            playerType: BlazePlayerType,
            sourceId: String?,
            event: BlazePlayerEvent
        ) {
            try {
                val moduleEvent = SdkModuleJsEvent.TriggerPlayerEventTriggered(
                    playerType = playerType,
                    sourceId = sourceId,
                    event = event
                )
                sendJsEvent(moduleEvent)
            } catch (e: Throwable) {
                Log.e(TAG, "onPlayerEventTriggered: Exception - $e")
            }
        }
    }

    /**
     * React Native uses this name to expose the module to JS.
     */
    override fun getName(): String {
        return NAME
    }

    /**
     * Reads options in a fixed order: CTA flag, caching level, SDK init, then default player
     * styles; the styles are set right after BlazeSDK.init returns, without waiting for its result
     * callback.
     */
    @ReactMethod
    fun init(
        options: ReadableMap,
        promise: Promise
    ) {
        try {
            // Runs before BlazeSDK.init so the CTA flag is already set when the delegates can
            // first be called.
            setAppOverrideCtaHandling(options)

            // A missing or unrecognised caching level falls back to DEFAULT, and the same value is
            // both stored in the repo and passed to the SDK; e.g. options without cachingLevel
            // give DEFAULT in both places.
            val cachingLevel = extractCachingLevel(options = options) ?: BlazeCachingLevel.DEFAULT
            BlazeSdkModuleRepo.setCachingLevel(cachingLevel)

            // A missing apiKey makes the non-null assertion below throw, which the catch turns
            // into a rejection carrying the exception text.
            val apiKey = options.getString(KEY_INIT_API_KEY)
            // Success resolves with the string form of BlazeResult.Success(true), not a boolean.
            BlazeSDK.init(
                apiKey = apiKey!!,
                userId = options.getString(KEY_INIT_EXTERNAL_USER_ID),
                cacheSize = options.getInt(KEY_INIT_CACHING_SIZE),
                cachingLevel = cachingLevel,
                geoLocation = options.getString(KEY_INIT_GEO_LOCATION),
                globalDelegate = globalDelegate,
                playerEntryPointDelegate = playerEntryPointDelegate,
                result = { promise.resolve(BlazeResult.Success(true).toString()) },
                onError = { e ->
                    promise.handleResult(e)
                },
            )

            // Each default style map is converted by its own extractor with the React context and
            // applied to the SDK separately for stories, moments and videos.
            val storyStyleObj = options.getMap(KEY_INIT_DEFAULT_STORY_PLAYER_STYLE)
            val momentStyleObj = options.getMap(KEY_INIT_DEFAULT_MOMENT_PLAYER_STYLE)
            val videoStyleObj = options.getMap(KEY_INIT_DEFAULT_VIDEO_PLAYER_STYLE)

            val storyStyle = storyStyleObj.extractStoriesPlayerStyle(context)
            BlazeSDK.setDefaultStoryPlayerStyle(blazeStoryPlayerStyle = storyStyle)

            val momentStyle = momentStyleObj.extractMomentsPlayerStyle(context)
            BlazeSDK.setDefaultMomentsPlayerStyle(blazeMomentsPlayerStyle = momentStyle)

            val videoStyle = videoStyleObj.extractVideosPlayerStyle(context)
            BlazeSDK.setDefaultVideosPlayerStyle(blazeVideosPlayerStyle = videoStyle)

        } catch (e: Exception) {
            // Any exception from reading options, calling the SDK or building styles lands here:
            // the promise is rejected with the exception text, then the error is logged.
            promise.rejectWith(e.toString())
            Log.e(TAG, "init: Exception - $e")
        }
    }

    /**
     * Returns null when the key is absent or the string extension cannot map it; the import alias
     * keeps that extension from colliding with this method's name.
     */
    private fun extractCachingLevel(options: ReadableMap): BlazeCachingLevel? {
        val cachingLevel = options.getString(KEY_INIT_CACHING_LEVEL)
        return cachingLevel?.extractCachingLevelFromString()
    }

    /**
     * A missing key raises NoSuchKeyException, which is swallowed so the flag keeps its current
     * value; other exceptions reach init's catch.
     */
    private fun setAppOverrideCtaHandling(options: ReadableMap) {
        try {
            appOverridesCTAHandling = options.getBoolean(KEY_INIT_APP_OVERRIDES_CTA_HANDLING)
        } catch (e: NoSuchKeyException) {
            // do nothing
        }
    }

    /**
     * Hands the event's name and params to the React context, which delivers them to JS device
     * event listeners; the JS side must listen for the same name.
     */
    private fun sendJsEvent(event: SdkModuleJsEvent) {
        context.emitDeviceEvent(event.eventName, event.params)
    }

    /**
     * Without a storyId the promise is rejected with "no story id" and the SDK is never called;
     * pageId is optional and may be null.
     */
    @ReactMethod
    fun playStory(options: ReadableMap, promise: Promise) {
        try {
            val storyId = options.getString(KEY_STORY_OPT_STORY_ID) ?: return promise.rejectWith("no story id")
            val pageId = options.getString(KEY_STORY_OPT_PAGE_ID)
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractStoriesPlayerStyle(context)
            // A missing trigger source, or a string that getAsEntryPointTriggerSource cannot map,
            // both give ENTRYPOINT; e.g. no triggerSource key yields ENTRYPOINT.
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }

            // The promise stays pending until the SDK invokes this callback, and handleResult
            // settles it from the result.
            BlazeSDK.playStory(
                storyIdOrSlug = storyId,
                pageIdOrSlug = pageId,
                blazeStoryPlayerStyle = playerStyle,
                triggerSource = triggerSource,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * A missing dataSource map and one that extractDataSource cannot parse both reject with the
     * same message before any player work.
     */
    @ReactMethod
    fun playStories(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for playStories")
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractStoriesPlayerStyle(context)
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }
            // Content is ordered by read status unless JS passes false explicitly; a missing key
            // gives true.
            val shouldOrderContentByReadStatus = options.getBooleanOrNull("shouldOrderContentByReadStatus") ?: true

            BlazeSDK.playStories(
                dataSource = dataSource,
                blazeStoryPlayerStyle = playerStyle,
                triggerSource = triggerSource,
                shouldOrderContentByReadStatus = shouldOrderContentByReadStatus,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Prepares stories for the data source without a player style or trigger source, settling the
     * promise with the SDK's result.
     */
    @ReactMethod
    fun prepareStories(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for prepareStories")

            BlazeSDK.prepareStories(dataSource = dataSource) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Same parsing as playStory but with the moments style extractor and no page id; a missing
     * momentId rejects with "no moment id".
     */
    @ReactMethod
    fun playMoment(options: ReadableMap, promise: Promise) {
        try {
            val momentId = options.getString(KEY_MOMENT_OPT_MOMENT_ID) ?: return promise.rejectWith("no moment id")
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractMomentsPlayerStyle(context)
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }

            BlazeSDK.playMoment(
                momentIdOrSlug = momentId,
                blazeMomentsPlayerStyle = playerStyle,
                triggerSource = triggerSource,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Mirrors playStories, using the moments style extractor and the moments SDK entry point.
     */
    @ReactMethod
    fun playMoments(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for playMoments")
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractMomentsPlayerStyle(context)
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }
            val shouldOrderContentByReadStatus = options.getBooleanOrNull("shouldOrderContentByReadStatus") ?: true

            BlazeSDK.playMoments(
                dataSource = dataSource,
                blazeMomentsPlayerStyle = playerStyle,
                triggerSource = triggerSource,
                shouldOrderContentByReadStatus = shouldOrderContentByReadStatus,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Mirrors prepareStories for moments.
     */
    @ReactMethod
    fun prepareMoments(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for prepareMoments")
            BlazeSDK.prepareMoments(dataSource = dataSource) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Same flow as playMoment with the videos style extractor; a missing videoId rejects with "no
     * video id".
     */
    @ReactMethod
    fun playVideo(options: ReadableMap, promise: Promise) {
        try {
            val videoId = options.getString(KEY_VIDEO_OPT_VIDEO_ID) ?: return promise.rejectWith("no video id")
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractVideosPlayerStyle(context)
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }

            BlazeSDK.playVideo(
                videoIdOrSlug = videoId,
                blazeVideosPlayerStyle = playerStyle,
                triggerSource = triggerSource,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Mirrors playStories, using the videos style extractor and the videos SDK entry point.
     */
    @ReactMethod
    fun playVideos(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for playVideos")
            val playerStyleObj = options.getMap(KEY_ENTRY_POINT_PLAYER_THEME)
            val playerStyle = playerStyleObj.extractVideosPlayerStyle(context)
            val sourceString = options.getString("triggerSource")
            val triggerSource = if (sourceString != null) {
                sourceString.getAsEntryPointTriggerSource() ?: BlazeEntryPointTriggerSource.ENTRYPOINT
            } else {
                BlazeEntryPointTriggerSource.ENTRYPOINT
            }
            val shouldOrderContentByReadStatus = options.getBooleanOrNull("shouldOrderContentByReadStatus") ?: true

            BlazeSDK.playVideos(
                dataSource = dataSource,
                blazeVideosPlayerStyle = playerStyle,
                triggerSource = triggerSource,
                shouldOrderContentByReadStatus = shouldOrderContentByReadStatus,
            ) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Mirrors prepareStories for videos.
     */
    @ReactMethod
    fun prepareVideos(options: ReadableMap, promise: Promise) {
        try {
            val dataSource =
                options.getMap(KEY_ENTRY_POINT_DATA_SOURCE)?.extractDataSource() ?: return promise.rejectWith("Error parsing data source for prepareVideos")
            BlazeSDK.prepareVideos(dataSource = dataSource) { result -> promise.handleResult(result) }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Resolves true as soon as the dismiss call returns, whether or not a player was showing.
     */
    @ReactMethod
    fun dismissPlayer(promise: Promise) {
        BlazeSDK.dismissCurrentPlayer()
        promise.resolve(true)
    }

    /**
     * Runs synchronously on the JS thread and returns the Boolean directly instead of through a
     * promise, so JS receives it without awaiting.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isInitialized(): Boolean {
        return BlazeSDK.isInitialized()
    }

    /**
     * Passes the id through unchanged, including null, and settles the promise from the SDK's
     * result callback.
     */
    @ReactMethod
    fun setExternalUserId(externalUserId: String?, promise: Promise) {
        BlazeSDK.setExternalUserId(externalUserId) { result ->
            promise.handleResult(
                result
            )
        }
    }

    /**
     * Resolves with the same value that was passed in, right after the SDK call returns.
     */
    @ReactMethod
    fun setDoNotTrack(doNotTrack: Boolean, promise: Promise) {
        BlazeSDK.setDoNotTrack(doNotTrack)
        promise.resolve(doNotTrack)
    }

    /**
     * The promise is settled by the SDK's callback; only exceptions thrown synchronously by the
     * call reach the catch.
     */
    @ReactMethod
    fun handleUniversalLink(link: String, promise: Promise) {
        try {
            BlazeSDK.handleUniversalLink(link = link) { result ->
                promise.handleResult(
                    result
                )
            }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Resolves with the SDK's synchronous Boolean answer for the link.
     */
    @ReactMethod
    fun canHandleUniversalLink(link: String, promise: Promise) {
        try {
            val canHandle = BlazeSDK.canHandleUniversalLink(link)
            promise.resolve(canHandle)
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Normalises an empty string to null, so "" and null reach the SDK the same way; e.g. ""
     * becomes null while "US" is passed unchanged.
     */
    @ReactMethod
    fun updateGeoRestriction(geoLocation: String?, promise: Promise) {
        try {
            val location = if (geoLocation.isNullOrEmpty()) null else geoLocation
            BlazeSDK.updateGeoRestriction(location) { result ->
                promise.handleResult(
                    result
                )
            }
        }  catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

    /**
     * Converts the JS payload into a HashMap for the SDK check and resolves with the SDK's answer;
     * failures reject with a message prefixed by "Error parsing the payload".
     */
    @ReactMethod
    fun canHandlePushNotification(payload: ReadableMap, promise: Promise) {
        try {
            val payloadMap = payload.toHashMap() as HashMap<String, String>
            promise.resolve(BlazeSDK.canHandlePushNotification(payloadMap))
        } catch (e: Exception) {
            promise.rejectWith("Error parsing the payload: $e")
        }
    }

    /**
     * Converts the payload the same way as canHandlePushNotification, then leaves settling the
     * promise to the SDK's result callback.
     */
    @ReactMethod
    fun handleNotificationPayload(payload: ReadableMap, promise: Promise) {
        try {
            val payloadMap = payload.toHashMap() as HashMap<String, String>
            BlazeSDK.handlePushNotificationPayload(payloadMap) { result ->
                promise.handleResult(result)
            }
        } catch (e: Exception) {
            promise.rejectWith(e.toString())
        }
    }

}
