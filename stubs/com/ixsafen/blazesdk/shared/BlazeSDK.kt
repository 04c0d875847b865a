// Stand-in for the video SDK's entry point (com.ixsafen.blazesdk, not served). Its players and server
// can't be had here: it keeps what it is given (key, user, styles, delegates, the player asked for)
// and answers through the given completions. Calls before init fail, as the SDK's own would; it
// handles no links and no push payloads.
package com.ixsafen.blazesdk.shared

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazePlayerEntryPointDelegate
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import com.ixsafen.blazesdk.shared.results.ErrorReason
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle

object BlazeSDK {

    /** What a play call asked for: the content (an id or a data source), its style and options. */
    data class PlayerRequest(
        val playerType: BlazePlayerType,
        val content: Any,
        val pageId: String?,
        val style: Any,
        val triggerSource: BlazeEntryPointTriggerSource,
        val shouldOrderContentByReadStatus: Boolean?,
    )

    var apiKey: String? = null
    var externalUserId: String? = null
    var geoLocation: String? = null
    var cacheSize: Int = 0
    var cachingLevel = BlazeCachingLevel.DEFAULT
    var doNotTrack = false
        private set
    var globalDelegate: BlazeSDKDelegate? = null
    var playerEntryPointDelegate: BlazePlayerEntryPointDelegate? = null
    var currentPlayer: PlayerRequest? = null
    val preparedSources = mutableListOf<Pair<BlazePlayerType, BlazeDataSourceType>>()

    var defaultStoryPlayerStyle = BlazeStoryPlayerStyle.base()
        private set
    var defaultMomentsPlayerStyle = BlazeMomentsPlayerStyle.base()
        private set
    var defaultVideosPlayerStyle = BlazeVideosPlayerStyle.base()
        private set

    private val notInitialized =
        BlazeResult.Error(ErrorDomain.GENERAL, ErrorReason.NOT_INITIALIZED, "BlazeSDK is not initialized")

    fun init(
        apiKey: String,
        userId: String?,
        cacheSize: Int,
        cachingLevel: BlazeCachingLevel,
        geoLocation: String?,
        globalDelegate: BlazeSDKDelegate,
        playerEntryPointDelegate: BlazePlayerEntryPointDelegate,
        result: () -> Unit,
        onError: (BlazeResult.Error) -> Unit,
    ) {
        this.apiKey = apiKey
        this.externalUserId = userId
        this.cacheSize = cacheSize
        this.cachingLevel = cachingLevel
        this.geoLocation = geoLocation
        this.globalDelegate = globalDelegate
        this.playerEntryPointDelegate = playerEntryPointDelegate
        result()
    }

    fun isInitialized() = apiKey != null

    fun setDefaultStoryPlayerStyle(blazeStoryPlayerStyle: BlazeStoryPlayerStyle) {
        defaultStoryPlayerStyle = blazeStoryPlayerStyle
    }

    fun setDefaultMomentsPlayerStyle(blazeMomentsPlayerStyle: BlazeMomentsPlayerStyle) {
        defaultMomentsPlayerStyle = blazeMomentsPlayerStyle
    }

    fun setDefaultVideosPlayerStyle(blazeVideosPlayerStyle: BlazeVideosPlayerStyle) {
        defaultVideosPlayerStyle = blazeVideosPlayerStyle
    }

    private fun whenInitialized(completion: (BlazeResult<Unit>) -> Unit, action: () -> Unit) {
        if (!isInitialized()) return completion(notInitialized)
        action()
        completion(BlazeResult.Success(Unit))
    }

    private fun play(request: PlayerRequest, completion: (BlazeResult<Unit>) -> Unit) =
        whenInitialized(completion) { currentPlayer = request }

    fun playStory(
        storyIdOrSlug: String,
        pageIdOrSlug: String?,
        blazeStoryPlayerStyle: BlazeStoryPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.STORIES, storyIdOrSlug, pageIdOrSlug, blazeStoryPlayerStyle, triggerSource, null), completion)

    fun playStories(
        dataSource: BlazeDataSourceType,
        blazeStoryPlayerStyle: BlazeStoryPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        shouldOrderContentByReadStatus: Boolean,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.STORIES, dataSource, null, blazeStoryPlayerStyle, triggerSource, shouldOrderContentByReadStatus), completion)

    fun playMoment(
        momentIdOrSlug: String,
        blazeMomentsPlayerStyle: BlazeMomentsPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.MOMENTS, momentIdOrSlug, null, blazeMomentsPlayerStyle, triggerSource, null), completion)

    fun playMoments(
        dataSource: BlazeDataSourceType,
        blazeMomentsPlayerStyle: BlazeMomentsPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        shouldOrderContentByReadStatus: Boolean,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.MOMENTS, dataSource, null, blazeMomentsPlayerStyle, triggerSource, shouldOrderContentByReadStatus), completion)

    fun playVideo(
        videoIdOrSlug: String,
        blazeVideosPlayerStyle: BlazeVideosPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.VIDEOS, videoIdOrSlug, null, blazeVideosPlayerStyle, triggerSource, null), completion)

    fun playVideos(
        dataSource: BlazeDataSourceType,
        blazeVideosPlayerStyle: BlazeVideosPlayerStyle,
        triggerSource: BlazeEntryPointTriggerSource,
        shouldOrderContentByReadStatus: Boolean,
        completion: (BlazeResult<Unit>) -> Unit,
    ) = play(PlayerRequest(BlazePlayerType.VIDEOS, dataSource, null, blazeVideosPlayerStyle, triggerSource, shouldOrderContentByReadStatus), completion)

    private fun prepare(type: BlazePlayerType, dataSource: BlazeDataSourceType, completion: (BlazeResult<Unit>) -> Unit) =
        whenInitialized(completion) { preparedSources += type to dataSource }

    fun prepareStories(dataSource: BlazeDataSourceType, completion: (BlazeResult<Unit>) -> Unit) =
        prepare(BlazePlayerType.STORIES, dataSource, completion)

    fun prepareMoments(dataSource: BlazeDataSourceType, completion: (BlazeResult<Unit>) -> Unit) =
        prepare(BlazePlayerType.MOMENTS, dataSource, completion)

    fun prepareVideos(dataSource: BlazeDataSourceType, completion: (BlazeResult<Unit>) -> Unit) =
        prepare(BlazePlayerType.VIDEOS, dataSource, completion)

    fun dismissCurrentPlayer() {
        currentPlayer = null
    }

    fun setExternalUserId(externalUserId: String?, completion: (BlazeResult<Unit>) -> Unit) =
        whenInitialized(completion) { this.externalUserId = externalUserId }

    fun setDoNotTrack(doNotTrack: Boolean) {
        this.doNotTrack = doNotTrack
    }

    fun updateGeoRestriction(geoLocation: String?, completion: (BlazeResult<Unit>) -> Unit) =
        whenInitialized(completion) { this.geoLocation = geoLocation }

    fun canHandleUniversalLink(link: String) = false

    fun handleUniversalLink(link: String, completion: (BlazeResult<Unit>) -> Unit) =
        completion(BlazeResult.Error(ErrorDomain.GENERAL, ErrorReason.UNSUPPORTED, "Link not handled: $link"))

    fun canHandlePushNotification(payload: Map<String, String>) = false

    fun handlePushNotificationPayload(payload: Map<String, String>, completion: (BlazeResult<Unit>) -> Unit) =
        completion(BlazeResult.Error(ErrorDomain.GENERAL, ErrorReason.UNSUPPORTED, "Push payload not handled"))
}
