/*
 * Holds the shared string constants for routing between screens. Bundle has extras keys,
 * QueryParams has parameter names, Keys has SINGLE_PANE, and Values has the string forms used for
 * flags. A lookup matches only the exact string, so producers and consumers must use the same
 * constant. SSOActivity, for example, reads ROUTE_URL and MEDIA_ID from its intent extras and
 * writes FORCE_DEEPLINK, SSO and IS_LEGACY_SSO_FLOW into its login bundle.
 */
package com.vallavel.alliance.constants

object RoutingParams {

    object Keys {
        const val SINGLE_PANE = "single_pane"
    }

    /**
     * These are keys for Android Bundle and intent extras. The constant name and its string differ
     * in places (PURCHASE_RECEIPT is "billing_offer_id"), so raw extras must be matched on the
     * string.
     */
    object Bundle {
        const val URI = "data_uri"
        const val HOST = "data_host"
        const val CAME_FROM_APP_INTRO = "came_from_app_intro"
        const val MENU_INFO = "menu_tab_info"
        const val HAS_UP_BUTTON = "has_up_button"
        const val IS_AUDIO_RESUME = "is_resume"
        const val IS_AUDIO_STREAM = "is_audio_stream"
        const val PERSONA_FILTER_BY = "persona_filter_by"
        const val PERSONA_FILTER_VALUE = "persona_filter_value"
        const val ARTICLE_FILTER_TYPE = "article_filter_type"
        const val WEBVIEW_TYPE = "webview_type"
        const val GALLERY_ID = "gallery_id"
        const val PHOTO_ID = "photo_id"
        const val MEDIA_ID = "media_id"
        const val PURCHASE_RECEIPT = "billing_offer_id"
        const val GROUP_UUID = "group_uuid"
        const val SELECT = "select"
        /**
         * This is stored under the generic key "name", so any other entry written as "name" in the
         * same bundle overwrites it.
         */
        const val TRACKING_NAME = "name"
        const val FORCE_DEEPLINK = "force_initial_deeplink"
        const val FORCE_INTENT = "force_intent"
        const val FORCE_RESTART_ACTIVITY = "force_restart_activity"
        const val IS_CHEERLEADER_MEDIA = "is_cheerleader_media"
        const val COMPONENT_ACTIVITY_KEY = "component_key"
        /**
         * This is the same string as QueryParams.COMPONENT_LOOKUP_KEY, so a value put under either
         * constant is read back by the other.
         */
        const val COMPONENT_LOOKUP_KEY = "component_lookup_key"
        const val COMPONENT_URI_LOOKUP_KEY = "component_uri_lookup_key"
        /**
         * SSOActivity copies an incoming ROUTE_URL into this key, so the login flow receives the
         * route under a different name.
         */
        const val DESTINATION_URL = "destination_url"
        const val ROUTE_URL = "route_url"
        const val SCHEDULE_TYPE = "schedule_type"
        const val TM_DETAIL_TYPE = "tm_detail_type"
        const val POSITION = "position"
        const val CONFIGURATION_LOOKUP_KEY = "configuration_lookup_key"
    }

    /**
     * These also serve as bundle keys: SSOActivity stores SSO and IS_LEGACY_SSO_FLOW as Bundle
     * string entries.
     */
    object QueryParams {
        const val COMPONENT_LOOKUP_KEY = "component_lookup_key"
        const val PERSONA_LOOKUP_KEY = "persona_lookup_key"
        const val CAME_FROM = "came_from"
        const val ACTION = "action"
        const val LINK = "link"
        const val ID = "id"
        const val ENTITY_ID = "entity_id"
        const val EVENT_ID = "event_id"
        const val TITLE = "title"
        const val CACHE_KEY = "cache_key"
        const val MODE = "mode"
        const val VIDEO_ID = "video_id"
        const val FEED_KEY = "feed_key"
        const val SHOW_BROWSER_BAR = "show_browser_bar"
        const val SHARE_URL = "share_url"
        const val SHARE_IMAGE = "share_image"
        const val ANALYTICS_ID = "analytics_id"
        const val ANALYTICS_TITLE = "analytics_title"
        const val IS_DETAIL = "is_detail"
        const val SOURCE = "source"

        // Screen development query params
        const val SCREEN_DEV_HOST = "screen_dev_host"

        const val CLICK_TRACKING_NAME = "click_tracking_name"
        const val CLICK_TRACKING_LABELS = "click_tracking_labels"
        const val ANDROID_PACKAGE_NAME = "android_package_name"

        // UTM Google analytic tracking
        const val UTM_SOURCE = "utm_source"
        const val UTM_MEDIUM = "utm_medium"
        const val UTM_CAMPAIGN = "utm_campaign"
        const val UTM_TERM = "utm_term"
        const val UTM_CONTENT = "utm_content"

        const val QUERY = "query"
        const val USER_TAGS = "tags"
        const val ALLOW_ROTATION = "allow_rotation"
        const val CONTENT_TYPE = "content_type"
        /**
         * This one is camel case, unlike the surrounding keys, so reads must use "mediaType"
         * exactly.
         */
        const val MEDIA_TYPE = "mediaType"
        const val LEAGUE_CODE = "league_code"
        const val ATTRACTION_ID = "attraction_id"
        const val MEDIA_TAG = "media_tag"
        const val VENUE_ID = "venue_id"
        const val TEAM_CODE = "team_code"
        const val SHOW_MODAL = "show_in_modal"
        const val FORCE_CLICKS_OUT_OF_APP = "force_clicks_out_of_app"
        const val DISABLE_PULL_TO_REFRESH = "disable_pull_to_refresh"
        const val PARENT_COMPONENT_TRACKING_NAME = "parent_component_tracking_name"

        // Sso Flow
        const val SSO = "sso"
        const val CLEENG_TOKEN = "allianceCleengToken"
        /**
         * SSOActivity only ever sets this to TRUE, and only for legacy-provider deep links;
         * otherwise the key is absent rather than FALSE.
         */
        const val IS_LEGACY_SSO_FLOW = "is_legacy_flow"

        // Live streams
        const val AUDIO_STREAM_URL = "audio_stream_url"
        const val AUDIO_ID = "audio_id"
        const val LANGUAGE = "language_code"
    }

    /**
     * Flags are stored as these strings via putString, so they must be read back as strings and
     * compared with TRUE or FALSE, not read with getBoolean.
     */
    object Values {
        const val FALSE = "false"
        const val TRUE = "true"
        const val EMPTY = ""
    }
}
