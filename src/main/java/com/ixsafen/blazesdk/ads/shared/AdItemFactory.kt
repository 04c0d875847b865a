/*
 * Places ads into story and moment feeds at a fixed interval, either by attaching an IMA ad model
 * to existing items or by splicing in new ad items that load a native ad lazily. Each insert
 * method reads the ad info of the first list item and looks for a config that is active now and
 * whose rule sets an interval. If one is found, its interval replaces the caller's rate. If the ad
 * info yields an IMA model, deep copies of it go onto existing items and the list keeps its size.
 * Otherwise each new item wraps a LazyAdLoader that later requests a native ad on the IO
 * dispatcher and passes the result to a callback. Ad indexes start at zero on every call and are
 * counted through one IntRef.
 */
package com.ixsafen.blazesdk.ads.shared

import com.ixsafen.blazesdk.ads.custom_native.models.BlazeAdRequestData
import com.ixsafen.blazesdk.ads.custom_native.models.toPlayerItem
import com.ixsafen.blazesdk.ads.custom_native.repository.CustomNativeAdsRepository
import com.ixsafen.blazesdk.ads.ima.models.ImaAdData
import com.ixsafen.blazesdk.ads.models.ui.AdInfoType
import com.ixsafen.blazesdk.ads.models.ui.BlazeAdInfoModel
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeMomentsAdsConfigType
import com.ixsafen.blazesdk.ads.models.ui.BlazeStoriesAdsConfigType
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.app_configurations.models.ads.AdsConfigs
import com.ixsafen.blazesdk.app_configurations.models.ads.EveryXMomentsRule
import com.ixsafen.blazesdk.app_configurations.models.ads.EveryXStoriesRule
import com.ixsafen.blazesdk.app_configurations.models.ads.FixedPagesIndexRule
import com.ixsafen.blazesdk.app_configurations.models.ads.FixedPercentagesRule
import com.ixsafen.blazesdk.app_configurations.models.ads.MomentsAdsRule
import com.ixsafen.blazesdk.app_configurations.models.ads.StoriesAdsRule
import com.ixsafen.blazesdk.app_configurations.models.ads.VideosAdsRule
import com.ixsafen.blazesdk.extentions.blazeDeepCopy
import com.ixsafen.blazesdk.extentions.dispatchOnIO
import com.ixsafen.blazesdk.players.models.AdPlayerModel
import com.ixsafen.blazesdk.players.models.ImaAdSource
import com.ixsafen.blazesdk.players.models.LazyAdLoader
import com.ixsafen.blazesdk.players.models.PlayerItem
import com.ixsafen.blazesdk.players.models.PlayerSource
import com.ixsafen.blazesdk.players.models.PrefetchingType
import com.ixsafen.blazesdk.players.models.StoryModel
import com.ixsafen.blazesdk.players.models.currentPageIndex
import com.ixsafen.blazesdk.shared.BlazeSDK

import java.util.Date
import java.util.UUID

import kotlin.jvm.internal.Ref

/**
 * This class is responsible for inserting ads in stories/moments feeds.
 */
class AdItemFactory : AdsInserter {

    private var adCounter = 0

    private var videosAdsConfig: VideosAdsRule? = null

    private var momentsAdsConfig: MomentsAdsRule? = null

    private var adsConfig: StoriesAdsRule? = null

    companion object {

        /**
         * Converts an IMA ad info into an ad player model, or returns null if it isn't an IMA ad.
         */
        @JvmStatic
        fun BlazeAdInfoModel?.toImaPlayerModel(): AdPlayerModel? {
            // A null receiver yields null, so callers can pass possibly missing ad info without
            // checking it first.
            val blazeAdInfo = this ?: return null
            // Any non-IMA ad info yields null, and the insert methods read null as a cue to use
            // native ads instead.
            if (blazeAdInfo.type != AdInfoType.IMA) return null

            // An IMA ad without a VAST URL cannot play, so it is treated the same as no IMA ad.
            val vastUrl = blazeAdInfo.vastUrl ?: return null

            val imaModel = ImaAdData(
                vastUrl = vastUrl,
                skipTimeSeconds = blazeAdInfo.skipTimeSeconds,
                context = blazeAdInfo.context
            )

            return AdPlayerModel(
                metadata = ImaAdSource(imaModel)
            )
        }

        /**
         * Find the appropriate stories ads configuration based on type and available configs
         */
        private fun findStoriesAdsConfig(type: BlazeStoriesAdsConfigType, configs: List<AdsConfigs.StoriesConfig>?): AdsConfigs.StoriesConfig? {
            // Both bounds are strict, so a config is excluded at the exact instant of its start or
            // end date.
            val currentDate = Date()
            val validConfigs = configs?.filter { config ->
                currentDate.after(config.startDate) && currentDate.before(config.endDate)
            }

            // NONE always yields null; each other case returns the first active config, or the
            // first one whose rule matches the requested kind; null or empty input gives null.
            return when (type) {
                BlazeStoriesAdsConfigType.NONE -> null
                BlazeStoriesAdsConfigType.FIRST_AVAILABLE_ADS_CONFIG -> {
                    validConfigs?.firstOrNull()
                }
                BlazeStoriesAdsConfigType.EVERY_X_STORIES -> {
                    validConfigs?.find { it.rule is EveryXStoriesRule }
                }
                BlazeStoriesAdsConfigType.FIXED_PAGES_INDEX -> {
                    validConfigs?.find { it.rule is FixedPagesIndexRule }
                }
            }
        }

        /**
         * Find the appropriate moments ads configuration based on type and available configs
         */
        private fun findMomentsAdsConfig(type: BlazeMomentsAdsConfigType, configs: List<AdsConfigs.MomentsConfig>?): AdsConfigs.MomentsConfig? {
            val currentDate = Date()
            val validConfigs = configs?.filter { config ->
                currentDate.after(config.startDate) && currentDate.before(config.endDate)
            }

            // The moments lookup follows the same rules, with EVERY_X_MOMENTS matching
            // EveryXMomentsRule.
            return when (type) {
                BlazeMomentsAdsConfigType.NONE -> null
                BlazeMomentsAdsConfigType.FIRST_AVAILABLE_ADS_CONFIG -> {
                    validConfigs?.firstOrNull()
                }
                BlazeMomentsAdsConfigType.EVERY_X_MOMENTS -> {
                    validConfigs?.find { it.rule is EveryXMomentsRule }
                }
            }
        }

        /**
         * Find the appropriate videos ads configuration based on type and available configs
         */
        private fun findVideosAdsConfig(type: BlazeVideosAdsConfigType, configs: List<AdsConfigs.VideosConfig>?): AdsConfigs.VideosConfig? {
            val currentDate = Date()
            val validConfigs = configs?.filter { config ->
                currentDate.after(config.startDate) && currentDate.before(config.endDate)
            }

            // The videos lookup follows the same rules, with FIXED_PERCENTAGES matching
            // FixedPercentagesRule.
            return when (type) {
                BlazeVideosAdsConfigType.NONE -> null
                BlazeVideosAdsConfigType.FIRST_AVAILABLE_ADS_CONFIG -> {
                    validConfigs?.firstOrNull()
                }
                BlazeVideosAdsConfigType.FIXED_PERCENTAGES -> {
                    validConfigs?.find { it.rule is FixedPercentagesRule }
                }
            }
        }

        /**
         * Creates a native ad player item with the given parameters.
         */
        @JvmStatic
        private fun createAdPlayerItem(
            adInsertionLogic: String?,
            adIndex: Int,
            data: BlazeAdRequestData,
            autoPlayAds: Boolean
        ): PlayerItem {
            // No request is made here; the lambda captures the request data and index and runs
            // only when the loader calls it with the content extra info and a completion callback.
            val asset = LazyAdLoader(isSudo = true) { extraInfo, callback ->
                loadAdOnIO(data, adIndex, adInsertionLogic, autoPlayAds, extraInfo, callback)
            }

            val player = PlayerSource.Ad(asset)

            // A random UUID keeps every ad item distinct, even when many are built from the same
            // ad info.
            return PlayerItem(
                id = UUID.randomUUID().toString(),
                player = player,
                prefetchingType = PrefetchingType.DEFAULT
            )
        }

        /**
         * Dispatches ad loading work to IO thread and invokes callback with the loaded ad.
         */
        @JvmStatic
        private fun loadAdOnIO(
            requestData: BlazeAdRequestData,
            adIndex: Int,
            adInsertionLogic: String?,
            autoPlayAds: Boolean,
            contentExtraInfo: BlazeContentExtraInfo,
            callback: (PlayerItem?) -> Unit
        ) {
            BlazeSDK.dispatchOnIO {
                // The extra info is written onto the request data captured by this item before the
                // repository reads it, so the load sees the content the ad is shown with.
                requestData.extraInfo = contentExtraInfo
                val nativeAdModel = CustomNativeAdsRepository.loadAd(requestData)
                // The index and insertion logic are stamped on the loaded model so they travel
                // with it into the player item.
                nativeAdModel?.adIndex = adIndex
                nativeAdModel?.adInsertionLogicForAnalytics = adInsertionLogic

                // When the repository returns no model, playerModel stays null and the callback is
                // told that no ad is available.
                val playerModel = nativeAdModel?.toPlayerItem(autoPlayAds)

                callback(playerModel)
            }
        }
    }

    /**
     * Creates a list player item with an ad
     */
    private fun createAdListItem(
        adInsertionLogic: String?,
        adIndexRef: Ref.IntRef,
        blazeAdInfo: BlazeAdInfoModel?,
        autoPlayAds: Boolean
    ): StoryModel {
        // Each ad gets its own request data, so the extra info written later during loading stays
        // with that one ad.
        val data = BlazeAdRequestData(
            blazeAdInfo = blazeAdInfo
        )

        val playerItem = createAdPlayerItem(
            adInsertionLogic = adInsertionLogic,
            adIndex = adIndexRef.element,
            data = data,
            autoPlayAds = autoPlayAds
        )
        // The index is read before it is incremented, so successive ads in one call get 0, 1, 2
        // and so on.
        adIndexRef.element += 1
        // The ad is wrapped as a one-page story with no storyId, so it can sit in the stories list
        // next to real stories.
        return StoryModel(
            id = UUID.randomUUID().toString(),
            players = listOf(playerItem),
            storyId = null
        )
    }

    /**
     * Creates a player item with an ad
     */
    private fun createAdItem(
        adInsertionLogic: String?,
        adIndexRef: Ref.IntRef,
        blazeAdInfo: BlazeAdInfoModel?,
        autoPlayAds: Boolean
    ): PlayerItem {
        val data = BlazeAdRequestData(
            blazeAdInfo = blazeAdInfo
        )

        val playerItem = createAdPlayerItem(
            adInsertionLogic = adInsertionLogic,
            adIndex = adIndexRef.element,
            data = data,
            autoPlayAds = autoPlayAds
        )
        // The same read-then-increment order as in createAdListItem gives consecutive indexes,
        // starting at 0.
        adIndexRef.element += 1
        return playerItem
    }

    /**
     * Inserts ads into stories list based on ads configuration
     */
    fun insertStoriesAds(
        list: List<StoryModel>,
        startIndex: Int,
        fixedPositionRate: Int,
        autoPlayAds: Boolean,
        adInsertionLogic: String?
    ): List<StoryModel> {
        // The caller's rate is only the fallback, used when no active every-X config is found.
        var insertFixedPositionRate = fixedPositionRate
        val newList = list.toMutableList()

        // Only the first story's ad info is used, and it drives the whole list.
        val blazeAdInfo = list.firstOrNull()?.adInfo
        val adsConfig = blazeAdInfo?.adsConfigs?.let { adsInfo ->
            adsInfo.stories?.let { findStoriesAdsConfig(BlazeStoriesAdsConfigType.EVERY_X_STORIES, it) }
        }

        // The rule type is checked again because FIRST_AVAILABLE lookups could return another kind
        // of rule; the smart cast then exposes interval.
        if (adsConfig != null && 
            adsConfig.rule is EveryXStoriesRule) {
            insertFixedPositionRate = adsConfig.rule.interval
        }
        val adIndexRef = Ref.IntRef().apply { element = 0 }
        val creativeImaAd = blazeAdInfo.toImaPlayerModel()

        if (creativeImaAd != null) {
            // Example with startIndex 0, rate 3 and 10 stories: the IMA model is attached to
            // stories 3, 6 and 9, and the list size stays 10.
            var i = startIndex + insertFixedPositionRate
            // A rate of zero or less is skipped entirely, because i would never advance and the
            // loop would not end.
            if (insertFixedPositionRate > 0 && i >= 0) {
                while (i < newList.size) {
                    val item = newList.getOrNull(i)
                    item?.let { story ->
                        val currentPageIndex = story.currentPageIndex()
                        // Only the page currently shown in each target story gets the ad, and each
                        // copy is separate so no two pages share one model.
                        story.players.getOrNull(currentPageIndex)?.adModel = creativeImaAd.blazeDeepCopy()
                        adIndexRef.element++
                    }
                    if(item != null) {
                        newList[i] = item
                    }

                    i += insertFixedPositionRate
                }
            }
        } else {
            // Each inserted ad shifts the following items, hence the extra step
            var i = startIndex + insertFixedPositionRate
            // Example with startIndex 0, rate 3 and 7 stories: an ad goes in at 3, then at 7,
            // giving s0 s1 s2 AD s3 s4 s5 AD s6.
            if (insertFixedPositionRate > 0 && startIndex >= 0) {
                // The loop condition means no ad is added after the last story, because index size
                // itself is never reached.
                while (i < newList.size) {
                    newList.add(
                        i,
                        createAdListItem(
                            adInsertionLogic = adInsertionLogic,
                            adIndexRef = adIndexRef,
                            blazeAdInfo = blazeAdInfo,
                            autoPlayAds = autoPlayAds
                        )
                    )
                    // Adding 1 skips over the ad just inserted, so exactly rate original items sit
                    // between ads.
                    i += insertFixedPositionRate + 1
                }
            }
        }
        return newList
    }

    /**
     * Inserts ads into moments list based on ads configuration
     */
    fun insertMomentsAds(
        list: ArrayList<PlayerItem>,
        startIndex: Int,
        adInsertionLogic: String?,
        autoPlayAds: Boolean,
        fixedPositionRate: Int
    ): List<PlayerItem> {
        var insertFixedPositionRate = fixedPositionRate
        // The list is copied, so the caller's ArrayList is never changed by this method.
        val newList = list.toMutableList()

        // Only the first moment's ad info is used, and it drives the whole list.
        val blazeAdInfo = list.firstOrNull()?.adInfo
        val adsConfig = blazeAdInfo?.adsConfigs?.let { adsInfo ->
            adsInfo.moments?.let { findMomentsAdsConfig(BlazeMomentsAdsConfigType.EVERY_X_MOMENTS, it) }
        }

        // As with stories, an active every-X moments rule overrides the caller's rate.
        if (adsConfig != null && 
            adsConfig.rule is EveryXMomentsRule) {
            insertFixedPositionRate = adsConfig.rule.interval
        }
        val adIndexRef = Ref.IntRef().apply { element = 0 }
        val creativeImaAd = blazeAdInfo.toImaPlayerModel()

        if (creativeImaAd != null) {
            var i = startIndex + insertFixedPositionRate
            // A rate of zero or less means nothing is attached, which also keeps the loop from
            // running forever.
            if (insertFixedPositionRate > 0 && i >= 0) {
                while (i < newList.size) {
                    val item = newList.getOrNull(i)
                    // In the IMA case the model is set on the moment item itself, with no page
                    // lookup, and each item gets its own deep copy.
                    item?.adModel = creativeImaAd.blazeDeepCopy()
                    adIndexRef.element++
                    if(item != null) {
                        newList[i] = item
                    }

                    i += insertFixedPositionRate
                }
            }
        } else {
            // Each inserted ad shifts the following items, hence the extra step
            var i = startIndex + insertFixedPositionRate
            // Example with startIndex 1, rate 2 and 5 moments: ads go in at 3 and 6, giving m0 m1
            // m2 AD m3 m4 AD.
            if (insertFixedPositionRate > 0 && startIndex >= 0) {
                while (i < newList.size) {
                    newList.add(
                        i,
                        createAdItem(
                            adInsertionLogic = adInsertionLogic,
                            adIndexRef = adIndexRef,
                            blazeAdInfo = blazeAdInfo,
                            autoPlayAds = autoPlayAds
                        )
                    )
                    // The extra step moves past the inserted ad, so the spacing between ads is
                    // counted in original moments.
                    i += insertFixedPositionRate + 1
                }
            }
        }
        return newList
    }
}
