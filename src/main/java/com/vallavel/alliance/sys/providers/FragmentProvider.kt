package com.vallavel.alliance.sys.providers

import android.content.Context
import android.os.Bundle

import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerFragment
import com.vallavel.alliance.components.cheerleaders.CheerleaderRosterFragment
import com.vallavel.alliance.components.coaches.CoachesListingFragment
import com.vallavel.alliance.components.games.GameListingFragment
import com.vallavel.alliance.components.games.ScheduleType
import com.vallavel.alliance.components.genericmessage.GenericMessageFragment
import com.vallavel.alliance.components.media.ArticleType
import com.vallavel.alliance.components.media.MediaListingFragment
import com.vallavel.alliance.components.media.galleries.GalleryDetailFragment
import com.vallavel.alliance.components.media.galleries.PhotoPagingFragment
import com.vallavel.alliance.components.roster.RosterListingFragment
import com.vallavel.alliance.compose.components.liquidtest.LiquidTestComposeFragment
import com.vallavel.alliance.compose.components.simplescreenbuilder.SimpleScreenBuilderComposeFragment
import com.vallavel.alliance.constants.WebviewType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.base.AllianceListFragment
import com.vallavel.alliance.ui.fragments.component.ComponentPagingFragment
import com.vallavel.alliance.ui.fragments.webview.AdvancedWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.SecureWebViewFragment

import timber.log.Timber

/**
 * Process-wide singleton reached through init/get. It keeps only the application context, and its
 * override registry lasts for the life of the process.
 */
class FragmentProvider private constructor(context: Context) {
    var mContext: Context = context.applicationContext

    // Key: component lookup key, Value: IFragmentProvider
    private val mOverrideKeys: MutableMap<String, IFragmentProvider> = LinkedHashMap()

    /**
     * Resolution order: a tabbed component, then key-based creation (including overrides), then
     * the non-component keys. An unresolved key ends in an empty AllianceFragment, never null.
     */
    private fun getFragmentForComponentKey(
        key: String,
        arguments: Bundle = Bundle()
    ): AllianceFragment {
        // The component lookups read the current persona, so without one an empty fragment is
        // returned instead of a lookup being attempted.
        if(!AppPersonaProvider.hasCurrentPersona()) {
            Timber.d("FragmentProvider - No current Persona. This is a state that should not happen.")
            return AllianceFragment()
        }

        // A non-null "group_uuid" narrows the lookup to key plus guid. A null value falls through
        // to the key-only lookup.
        val component =
            if (arguments.containsKey("group_uuid"))
                ComponentProvider.component(key, arguments.getString("group_uuid"))
            else ComponentProvider.component(key)

        // If the component has tabs return the ComponentPagingFragment
        if (component != null) {
            // Tabbed components always get ComponentPagingFragment whatever the key. Registered
            // overrides are not consulted for them.
            return (if (component.hasTabs()) ComponentPagingFragment.create(arguments) else
            // Get fragment for key if it has no tabs.
                getFragmentForKey(key, arguments)) ?: getNonComponentFragmentForKey(key, arguments)
        }

        // Get Non Component Fragment for key.
        return getNonComponentFragmentForKey(key, arguments)
    }

    /**
     * A registered override wins over every built-in key below. Keys that are not listed get an
     * empty AllianceFragment.
     */
    fun getFragmentForKey(key: String, arguments: Bundle = Bundle()): AllianceFragment {
        if (isOverrideFragmentKey(key)) {
            return createOverrideFragment(key, arguments)
        }

        // Listing and schedule keys go through helpers that write a filter into the caller's
        // Bundle before the fragment is created.
        return when (key) {
            "advanced_webview" -> AdvancedWebViewFragment.create(arguments)
            "league_schedule" -> getGameListingFragment(key, arguments)
            "audio_detail" -> AudioPlayerFragment.create(arguments)
            "audio_listing" -> getMediaCollectionFragment(key, arguments)
            "article_listing" -> getMediaCollectionFragment(key, arguments)
            "cheerleader_article_listing" -> getMediaCollectionFragment(key, arguments)
            "cheerleader_gallery_listing" -> getMediaCollectionFragment(key, arguments)
            "cheerleader_listing" -> CheerleaderRosterFragment.create(arguments)
            "cheerleader_video_listing" -> getMediaCollectionFragment(key, arguments)
            "coach_listing" -> CoachesListingFragment.create(arguments)
            "depth_chart" -> AllianceWebViewFragment.create(arguments)
            "gallery_detail_grid" -> GalleryDetailFragment.create(arguments)
            "gallery_listing" -> getMediaCollectionFragment(key, arguments)
            "generic_message" -> GenericMessageFragment.create(arguments)
            "highlight_video_listing" -> getMediaCollectionFragment(key, arguments)
            "live_audio_player" -> AudioPlayerFragment.create(arguments)
            "liquid_test" -> LiquidTestComposeFragment.create(arguments)
            "simple_screen" -> SimpleScreenBuilderComposeFragment.create(arguments)
            "media_listing" -> getMediaCollectionFragment(key, arguments)
            "open_alliance_webview" -> AllianceWebViewFragment.create(arguments)
            "open_webview" -> AllianceWebViewFragment.create(arguments)
            "photo_detail" -> PhotoPagingFragment.create(arguments)
            "roster" -> RosterListingFragment.create(arguments)
            "schedule_calendar" -> AllianceWebViewFragment.create(arguments)
            "secure_webview" -> SecureWebViewFragment.create(arguments)
            "standings" -> AllianceWebViewFragment.create(arguments)
            "streaks" -> AllianceWebViewFragment.create(arguments)
            "team_schedule" -> getGameListingFragment(key, arguments)
            "team_stats" -> AllianceWebViewFragment.create(arguments)
            "teams" -> AllianceWebViewFragment.create(arguments)
            "video_listing" -> getMediaCollectionFragment(key, arguments)
            // ... Add an empty fragment or a custom default for missing keys
            else -> AllianceFragment()
        }
    }

    /**
     * Used when no component matches the key. Here "open_webview" maps to PartnerWebViewFragment,
     * while getFragmentForKey maps the same key to AllianceWebViewFragment.
     */
    private fun getNonComponentFragmentForKey(
        key: String,
        arguments: Bundle = Bundle()
    ): AllianceFragment {
        if (isOverrideFragmentKey(key)) {
            return createOverrideFragment(key, arguments)
        }

        return when (key) {
            "advanced_webview" -> AdvancedWebViewFragment.create(arguments)
            "open_alliance_webview" -> AllianceWebViewFragment.create(arguments)
            "open_webview" -> PartnerWebViewFragment.create(arguments)
            // ... Add an empty fragment or a custom default for missing keys
            else -> AllianceFragment()
        }
    }

    /**
     * This mutates the caller's Bundle. For example, "cheerleader_video_listing" sets
     * is_cheerleader_media=true and article_filter_type=VIDEO, and any key not listed gets ALL.
     */
    private fun getMediaCollectionFragment(
        key: String,
        arguments: Bundle
    ): AllianceListFragment {
        // This is a substring match, so any key containing "cheerleader" gets the flag, not only
        // the listed ones.
        if (key.contains("cheerleader")) {
            arguments.putBoolean("is_cheerleader_media", true)
        }
        when (key) {
            "video_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.VIDEO
            )
            "article_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.ARTICLE
            )
            "cheerleader_video_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.VIDEO
            )
            "media_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.ALL
            )
            "gallery_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.GALLERY
            )
            "cheerleader_article_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.ARTICLE
            )
            "audio_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.AUDIO
            )
            "cheerleader_gallery_listing" -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.GALLERY
            )
            else -> arguments.putSerializable(
                "article_filter_type",
                ArticleType.ALL
            )
        }
        return MediaListingFragment.create(arguments)
    }

    private fun getGameListingFragment(
        key: String,
        arguments: Bundle
    ): AllianceListFragment {
        // Only "league_schedule" gets LEAGUESCORES. Every other key, including "team_schedule",
        // gets SCHEDULE.
        if (key == "team_schedule") {
            arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
        } else if (key == "league_schedule") {
            arguments.putSerializable("schedule_type", ScheduleType.LEAGUESCORES)
        } else {
            arguments.putSerializable("schedule_type", ScheduleType.SCHEDULE)
        }

        return GameListingFragment.create(arguments)
    }

    private fun setParentComponentTrackingName(
        arguments: Bundle,
        trackingName: String
    ) {
        arguments.putSerializable(
            "parent_component_tracking_name",
            trackingName
        )
    }

    /**
     * Checks if the provided key is an override. If so, we will let the partner handle creating the
     * fragment. If not, we will attempt to create a fragment the normal way.
     *
     * @param fragmentKey the key that may or may not be an override
     * @return true if there's an override present, false if not
     */
    private fun isOverrideFragmentKey(fragmentKey: String): Boolean {
        return mOverrideKeys.containsKey(fragmentKey)
    }

    /**
     * Creates an instance of the override fragment provider's Fragment
     *
     * @param fragmentKey the key of the provider that created this fragment so that the partner may
     * optionally decide which fragment to create in the scenario that one IFragmentProvider handles
     * many keys
     * @param args the argument set to set on the fragment
     * @return the override fragment created by the partner or an empty [AllianceFragment] if none was
     * returned
     */
    private fun createOverrideFragment(fragmentKey: String, args: Bundle): AllianceFragment {
        // Shouldn't happen, but make sure the provider exists
        val provider = mOverrideKeys[fragmentKey] ?: return AllianceFragment()

        // Add the fragment key so that the partner can determine which fragment to return
        args.putString("data_host", fragmentKey)
        // "data_host" has just been overwritten with the key, replacing any value the caller set.
        // A provider returning null yields an empty fragment.
        return provider.create(args) ?: AllianceFragment()
    }

    /**
     * Sets a provider so that if the given key is used in the implementation, the override provider
     * will be used to generate the fragment instead of the SDK doing it internally. If null is passed
     * in as the provider, the override will be cleared out and the default fragment generation will
     * be used instead.
     *
     * @param key the key to override
     * @param provider the implementation which provides the override Fragment.
     */
    fun registerOverrideFragmentProvider(key: String, provider: IFragmentProvider?) {
        // Passing null unregisters the key. Registering the same key again replaces the earlier
        // provider.
        if (provider == null) {
            mOverrideKeys.remove(key)
        } else {
            mOverrideKeys[key] = provider
        }
    }

    fun getWebViewFragment(extras: Bundle): AllianceFragment {
        // Without "webview_type" an empty fragment is returned. Any type other than ALLIANCE,
        // ADVANCED or SECURE, including null, yields PartnerWebViewFragment.
        if (extras.containsKey("webview_type")) {
            val type = extras.getSerializable("webview_type")
            return if (type == WebviewType.ALLIANCE) {
                AllianceWebViewFragment.create(extras)
            } else if (type == WebviewType.ADVANCED) {
                AdvancedWebViewFragment.create(extras)
            } else if (type == WebviewType.SECURE) {
                SecureWebViewFragment.create(extras)
            } else {
                PartnerWebViewFragment.create(extras)
            }
        }
        return AllianceFragment()
    }

    companion object {
        /**
         * get() initializes this on first use, so calling init beforehand is optional.
         */
        private lateinit var instance: FragmentProvider

        @JvmStatic
        fun init(context: Context) {
            // Only the first call creates the instance. Later calls, even with a different
            // context, are ignored.
            if (!::instance.isInitialized) {
                instance = FragmentProvider(context.applicationContext)
            }
        }

        @JvmStatic
        operator fun get(context: Context): FragmentProvider {
            if (!::instance.isInitialized) {
                init(context.applicationContext)
            }
            return instance
        }

        @JvmStatic
        fun getFragmentForComponentKey(
            context: Context,
            key: String,
            bundle: Bundle = Bundle()
        ): AllianceFragment {
            // This writes the key into the caller's bundle, so fragments built from these
            // arguments receive it too.
            bundle.putString("component_lookup_key", key)
            return get(context).getFragmentForComponentKey(key, bundle)
        }

        @JvmStatic
        fun getWebViewFragment(context: Context, extras: Bundle): AllianceFragment {
            return get(context).getWebViewFragment(extras)
        }
    }
}
