/*
 * Holds fixed strings, plus one set of integers, that other code uses as keys and values: lookup
 * keys, configuration field names, deeplink names, partner tags, logging labels, preference keys
 * and option values. Nested objects only group them by component and purpose, so a value is
 * reached by its full path, such as Components.Adobe.Tracking.PARTNER_TAG. Every member is a const
 * val, so there is no state and no order of initialisation to respect. The compiler copies each
 * value into every place that uses it, so a module compiled against an old value keeps that value
 * until it is rebuilt. Many strings repeat across groups, so two constants with different names
 * can be equal.
 */
package com.vallavel.alliance.constants

/**
 * Namespace only. No nested object holds mutable fields or an init block, and no object's name
 * changes any value. Changing the text of a key changes what every caller compares against, while
 * renaming a constant only breaks callers at compile time.
 */
object Components {
    /**
     * LOOKUP_KEY and EVAR_MAPPING sit directly on Adobe, and the deeplink names follow them.
     * Configurations, Tracking and Logging split the remaining strings by purpose.
     */
    object Adobe {
        const val LOOKUP_KEY = "adobe_marketing_suite_init"
        const val EVAR_MAPPING = "evar_mapping"

        // Deeplinks
        const val CHECKER_DEEPLINK = "adobe_checker"
        const val ASSURANCE_DEEPLINK = "adobe_assurance"

        object Configurations {
            const val URL_KEY = "campaign_url_key"
        }

        object Tracking {
            /**
             * Holds "adobe", the same text as AppConfig.Values.ADOBE and Privacy.SDKKeys.ADOBE, so
             * an equality check against any one of the three also matches the other two.
             */
            const val PARTNER_TAG = "adobe"
            /**
             * Each partner has its own push message key. Lava and SFMC both use "title", IGotIt
             * uses "item_type", and this one is "adb_title", so code that reads a key has to take
             * it from the matching group.
             */
            const val PUSH_MESSAGE_KEY = "adb_title"
        }

        /**
         * The Services labels mix styles. ADOBE is the bare word, the others join words with
         * underscores, and ADOBE_PROVIDER is all capitals. String equality is case-sensitive, so a
         * label must be reproduced exactly.
         */
        object Logging {
            object Services {
                /**
                 * Adobe_Push_Notification equals ADOBE, then an underscore, then
                 * SharedValues.Logging.Values.PUSH_NOTIFICATION. Adobe_Analytics is built the same
                 * way from ANALYTICS. Each full label still sits here as its own literal.
                 */
                const val ADOBE = "Adobe"
                const val ADOBE_PROVIDER = "AEP_SDK_PROVIDER"
                const val ADOBE_ANALYTICS = "Adobe_Analytics"
                const val ADOBE_PUSH_NOTIFICATION = "Adobe_Push_Notification"
                const val ADOBE_IN_APP_MESSAGE = "Adobe_In_App_Message"
                const val ADOBE_NOTIFICATION = "Adobe_Notification"
            }

            object Values {
                /**
                 * Holds a source file name with its .kt suffix as plain text. Nothing links it to
                 * a real file, so renaming that file leaves this label unchanged.
                 */
                const val FILE_ANALYTICS = "AdobeAnalyticsProvider.kt"
                /**
                 * Contains a space, unlike the snake_case keys elsewhere in Adobe, so it serves as
                 * a readable label rather than a field name.
                 */
                const val CONSENT_STATUS = "Consent Status"
            }

            object Params {
                /**
                 * "user_attributes" is also Storyteller.Logging.Params.ATTRIBUTES, so both
                 * components log attributes under the same parameter name.
                 */
                const val ATTRIBUTES = "user_attributes"
            }
        }
    }

    /**
     * LOOKUP_KEY holds "auth_provider". That same text is
     * AppConfig.Configurations.AUTH_PROVIDER_CONFIG and CrowdPlay.Configurations.AUTH_PROVIDER, so
     * one string serves as a component lookup key in one place and as a configuration field name
     * in two others.
     */
    object AuthProvider {
        const val LOOKUP_KEY = "auth_provider"
        const val AUTH_LOGIN = "auth_login"

        object Configurations {
            /**
             * "provider" is also Logging.Params.PROVIDER below, so one word names both the
             * configuration field and the log parameter.
             */
            const val PROVIDER = "provider"
            /**
             * The group UUID field is a separate key from PROVIDER. Reading one never yields the
             * other.
             */
            const val UUID = "auth_provider_group_uuid"
        }

        object Logging {
            object Params {
                const val PROVIDER = "provider"
            }

            /**
             * Values are upper snake_case and do not always echo the constant name. OAUTH_REFRESH
             * holds "OAUTH_TOKEN_REFRESH", OAUTH_REVOKE_TOKEN holds "OAUTH_TOKEN_REVOKE" and ERROR
             * holds "OAUTH_ERROR", so log searches must use the value, not the Kotlin name.
             */
            object Events {
                const val ERROR = "OAUTH_ERROR"
                const val OAUTH_FLOW = "OAUTH_FLOW"
                const val OAUTH_REFRESH = "OAUTH_TOKEN_REFRESH"
                const val OAUTH_COOKIE_SET = "OAUTH_COOKIE_SET"
                const val OAUTH_COOKIE_FOUND = "OAUTH_COOKIE_FOUND"
                const val OAUTH_COOKIE_NOT_FOUND = "OAUTH_COOKIE_NOT_FOUND"
                const val OAUTH_COOKIE_DELETE = "OAUTH_COOKIE_DELETE"
                const val OAUTH_LOGOUT = "OAUTH_LOGOUT"
                const val OAUTH_REVOKE_TOKEN = "OAUTH_TOKEN_REVOKE"
                const val GET_OAUTH_DATA = "GET_OAUTH_DATA"
                const val SAVE_OAUTH_DATA = "SAVE_OAUTH_DATA"
                const val FETCH_USER_INFO = "FETCH_USER_INFO"
                const val SAVE_USER_INFO = "SAVE_USER_INFO"
                const val CLEAR_OAUTH_DATA = "CLEAR_OAUTH_DATA"
            }

            /**
             * These file labels are literal text. AUTH_REVOKE_PROVIDER holds
             * "OAuthLogoutManager.kt", which is not derived from its own name, so the logged text
             * and the constant name can point different ways.
             */
            object Files {
                const val AUTH_PROVIDER = "OAuthProvider.kt"
                const val AUTH_HELPER = "OAuthHelper.kt"
                const val AUTH_DATA_MANAGER = "OAuthDataManager.kt"
                const val AUTH_ACTIVITY = "OAuthActivity.kt"
                const val AUTH_REFRESH_PROVIDER = "OAuthRefreshProvider.kt"
                const val AUTH_REVOKE_PROVIDER = "OAuthLogoutManager.kt"
                const val AUTH_USER_INFO_PROVIDER = "OAuthUserInfoProvider.kt"
                const val AUTH_INTERCEPTOR = "OAuthInterceptor.kt"
            }
        }
    }

    /**
     * MAX_ROWS equals Media.Configurations.MAX_ROWS. DEEPLINK holds "on_tap_deeplink", the same as
     * Person.Configurations.DEEPLINK, but one underscore away from AccountCenter's
     * "on_tap_deep_link", so the two spellings never match each other.
     */
    object Content {
        object Configurations {
            const val MAX_ROWS = "max_rows"
            const val DEEPLINK = "on_tap_deeplink"
        }
    }

    object Firebase {
        object Auth {
            /**
             * Two styles sit side by side. LOOKUP_KEY is snake_case "firebase_init", while
             * DEBUG_LOOKUP_KEY and RemoteConfig.DEBUG_LOOKUP_KEY are camelCase. A caller comparing
             * keys has to keep each style as written.
             */
            const val LOOKUP_KEY = "firebase_init"
            const val DEBUG_LOOKUP_KEY = "firestoreInfo"
        }
        object RemoteConfig {
            const val DEBUG_LOOKUP_KEY = "remoteConfigInfo"
        }
        object Crashlytics {
            /**
             * If passed to Crashlytics as custom key names, these strings label the values
             * attached to crash reports. Changing one starts a new key instead of continuing the
             * old one.
             */
            object CustomKeys {
                const val RELEASE = "release_id"
                const val LAST_DEEPLINK = "last_deeplink"
            }
        }

        object Logging {
            /**
             * Each label begins with "Firebase_" and then the service name, matching the
             * underscore style of the Adobe and SFMC service labels.
             */
            object Services {
                const val FIREBASE_ANALYTICS = "Firebase_Analytics"
                const val FIREBASE_CRASHLYTICS = "Firebase_Crashlytics"
                const val FIREBASE_REMOTE_CONFIG = "Firebase_Remote_Config"
                const val FIREBASE_FIRESTORE = "Firebase_Firestore"
                const val FIREBASE_AUTH = "Firebase_Auth"
            }
        }
    }

    /**
     * NAME and Logging.Values.SERVICE are both "AXS". USER_DATA_KEY is "axs", which equals
     * AppConfig.Values.AXS and differs from NAME only by case, so a case-sensitive check treats
     * them as different.
     */
    object AXS {
        const val NAME = "AXS"
        const val DEEPLINK = "axs_launch"
        const val LOOKUP_KEY = "axs_config"
        const val USER_DATA_KEY = "axs"

        object Configurations {
            /**
             * These values are configuration field names, not the contents of those fields.
             * CLIENT_ID holds "client_id", the same as SeatGeek.Configurations.CLIENT_ID.
             */
            const val CLIENT_ID = "client_id"
            const val CLIENT_SECRET = "client_secret"
            const val LOGIN_CLIENT_ID = "login_client_id"

            // Day Of Event Settings
            const val DAY_OF_EVENT_PUSH = "day_of_event_push"
            /**
             * The Day Of Event fields use no shared prefix, and several, such as "force_web_login"
             * for WEB_LOGIN, read differently from their constant names.
             */
            const val MARKET_ENABLED = "mobile_id_market_place_enabled"
            const val HELP_AND_SUPPORT_ENABLED = "help_and_support_enabled"
            const val WEB_LOGIN = "force_web_login"
            const val OFFLINE_ID = "show_offline_mobile_id"

            // Special Styling:
            const val BACKGROUND_GRADIENT_COLOR_BEGIN = "axs_background_gradient_color_begin"
            /**
             * This pairs with BACKGROUND_GRADIENT_COLOR_BEGIN, and both carry an "axs_" prefix
             * that the other AXS fields lack.
             */
            const val BACKGROUND_GRADIENT_COLOR_END = "axs_background_gradient_color_end"
        }

        /**
         * ACTION holds "action", the same text as VenueNext.Actions.ACTION. The remaining entries
         * are single lowercase words with no separators, so ACCOUNT is "accountinfo".
         */
        object Actions {
            const val ACTION = "action"
            const val SIGNUP = "signup"
            const val SIGNIN = "signin"
            const val ACCOUNT = "accountinfo"
            const val BARCODE = "barcode"
            const val MANAGE = "manage"

        }

        object Logging {
            object Values {
                const val SERVICE = "AXS"
            }

            object Params {
                const val CONFIGS = "configurations"
                /**
                 * Each Params entry is camelCase with an "is" prefix, while the related
                 * Configurations field is snake_case. For example, HELP is
                 * "isHelpAndSupportEnabled" next to HELP_AND_SUPPORT_ENABLED's
                 * "help_and_support_enabled".
                 */
                const val MARKET = "isAXSMobileIdMarketPlaceEnabled"
                const val HELP = "isHelpAndSupportEnabled"
                const val OFFLINE = "isShowOfflineMobileId"
            }
        }
    }

    object AccountCenter {
        const val LOOKUP_KEY = "account_center_config"

        object Configurations {
            /**
             * "on_tap_deep_link" has an underscore between deep and link, unlike Content's and
             * Person's "on_tap_deeplink".
             */
            const val DEEPLINK = "on_tap_deep_link"

            /**
             * Line one has five field names: one for the default case, one for logged out, and
             * three for logged in (part one, a delimiter and part two). Line two has one per case.
             * Every value starts with top_line_ or bottom_line_.
             */
            const val LINE1_NOAUTH_MESSAGE = "top_line_default_message"
            const val LINE1_LOGGED_OUT_MESSAGE = "top_line_logged_out_message"
            const val LINE1_LOGGED_IN_MESSAGE_PART1 = "top_line_logged_in_message_part_1"
            const val LINE1_LOGGED_IN_DELIMITER = "top_line_logged_in_delimiter"
            const val LINE1_LOGGED_IN_MESSAGE_PART2 = "top_line_logged_in_message_part_2"

            const val LINE2_NOAUTH_MESSAGE = "bottom_line_default_message"
            const val LINE2_LOGGED_OUT_MESSAGE = "bottom_line_logged_out_message"
            const val LINE2_LOGGED_IN_MESSAGE = "bottom_line_logged_in_message"
        }
    }

    object AdvancedWebView {
        const val LOOKUP_KEY = "advanced_webview"

        /**
         * URL holds "url", the same text used by Gigya, Lava, Rover and SecureWebView, so a bare
         * "url" field does not reveal which component it belongs to.
         */
        object Configurations {
            const val URL = "url"
            const val HEADER_PARAMS = "header_params"
            const val SHOW_BROWSER_BAR = "show_browser_bar"
            /**
             * This flag is phrased as disabling, while SHOW_BROWSER_BAR and SHOW_IN_MODAL are
             * phrased as showing, so read each field by its own wording.
             */
            const val DISABLE_PULL_TO_REFRESH = "disable_pull_to_refresh"
            const val FORCE_CLICKS = "force_clicks_out_of_app"
            const val SHOW_IN_MODAL = "show_in_modal"
        }
    }

    object AllianceWebView {
        /**
         * "open_alliance_webview" is a separate key from PartnerWebView.LOOKUP_KEY,
         * "open_webview". The longer one contains the shorter only as a substring, so exact
         * comparison keeps them apart.
         */
        const val LOOKUP_KEY = "open_alliance_webview"

        object Configurations {
            /**
             * "id" equals ReactNative.Values.ID.
             */
            const val ID = "id"
            const val MODEL_TYPE = "model_type"
            const val WEB_LINK = "web_link"
        }
    }

    object AppConfig {
        const val LOOKUP_KEY = "app_config"

        object Configurations {
            /**
             * AUTH_PROVIDER_CONFIG holds "auth_provider", equal to AuthProvider.LOOKUP_KEY.
             * ONBOARD_FLOW holds "onboarding_flow", equal to Pitch.ONBOARD_FLOW.
             */
            const val PUSH_PROVIDER = "push_provider"
            const val AUTH_PROVIDER_CONFIG = "auth_provider"
            const val MAIN_MENU_TYPE = "main_menu_type"
            const val ONBOARD_FLOW = "onboarding_flow"
            /**
             * All three animation fields share the "animation_splash_" prefix, which keeps them
             * apart from LottieAnimation's "animation_background_color" and "animation_json".
             */
            const val ANIMATION_SPLASH_JSON = "animation_splash_json"
            const val ANIMATION_SPLASH_ANALYTICS_LABEL = "animation_splash_analytics_label"
            const val ANIMATION_BG_COLOR = "animation_splash_background_color"
        }

        object Preferences {
            /**
             * LAST_PUBLISHED_AT and PREVIOUS_LAST_PUBLISHED_AT are distinct preference keys, so a
             * value written under one is never read back through the other.
             */
            const val CHECKSUM = "app_info_checksums"
            const val LAST_PUBLISHED_AT = "app_release_published_at"
            const val PREVIOUS_LAST_PUBLISHED_AT = "app_release_previous_published_at"

            /**
             * Three language keys (config, app and push provider) all begin with "preference_app_"
             * and are fully separate entries.
             */
            const val CONFIG_LANGUAGE = "preference_app_config_language"
            const val LANGUAGE = "preference_app_language"

            const val PUSH_PROVIDER_LANGUAGE = "preference_app_push_provider_language"

            /**
             * The debug switch, verbosity level and timestamp toggle each get their own key, so
             * clearing one leaves the other two in place.
             */
            const val ENABLE_DEBUG = "preference_app_enable_debug"
            const val DEBUG_LOGGING_VERBOSITY = "preference_app_debug_verbosity"
            const val ENABLE_DEBUG_TIMESTAMP = "preference_app_enable_debug_timestamp"

            /**
             * Unlike the keys above, these two carry no "preference_app_" prefix. They also differ
             * from FavoritePersona.Preferences.USER_CHOSE_FAVORITE.
             */
            const val CURRENT_PERSONA = "selected_persona_id"
            const val FAVORITE_PERSONA = "favorite_persona_id"

            /**
             * Both force-reload keys are independent, so setting one does not set the other.
             */
            const val FORCE_RELOAD = "force_reload_bad_data"
            const val FORCE_RELOAD_LANGUAGE = "force_reload_language_data"
        }

        /**
         * Lowercase provider names, split by blank lines into two sets, followed by NONE and
         * FOOTER. Several equal another group's USER_DATA_KEY: AXS, CLEENG (OTT), GIGYA, SEATGEEK
         * and TICKETMASTER. ROVER likewise equals Rover.USER_DATA_KEY.
         */
        object Values {
            const val CLEENG = "cleeng"
            const val SEATGEEK = "seatgeek"
            const val AXS = "axs"
            const val GIGYA = "gigya"
            const val TICKETMASTER = "ticketmaster"

            const val FIREBASE = "firebase"
            const val LAVA = "lava"
            const val ADOBE = "adobe"
            const val ROVER = "rover"
            const val BRAZE = "braze"
            const val SFMC = "sfmc"

            /**
             * "none" is also Schedule.ConfigurationValue.NONE.
             */
            const val NONE = "none"

            const val FOOTER = "footer"
        }
    }

    /**
     * Inside Components, the bare name BuildConfig refers to this nested object, not to any
     * generated build class. Outside it, imports decide which one a reference means.
     */
    object BuildConfig {
        const val LOOKUP_KEY = "build_config"

        object Configurations {
            /**
             * Unlike almost every other value here, this one is upper snake_case and identical to
             * its constant name.
             */
            const val SCREEN_BUILDER_SERVER_HOST = "SCREEN_BUILDER_SERVER_HOST"
        }
    }

    object Person {
        object Configurations {
            const val PERSON_TYPE = "person_type"
            /**
             * Holds "on_tap_deeplink", equal to Content.Configurations.DEEPLINK.
             */
            const val DEEPLINK = "on_tap_deeplink"
        }
    }

    object CueAudio {
        /**
         * NAME contains a space. DEEPLINK and LOOKUP_KEY are separate snake_case strings sharing
         * the "cue_audio_" prefix.
         */
        const val NAME = "Cue Audio"
        const val LOOKUP_KEY = "cue_audio_init"

        const val DEEPLINK = "cue_audio_launcher"

    }

    object CrowdPlay {
        const val NAME = "CrowdPlay"
        const val DEEPLINK = "crowdplay_open_screen"
        /**
         * APPLINK holds "crowdplay", the same text as Tracking.PARTNER_TAG. DEEPLINK is the longer
         * "crowdplay_open_screen".
         */
        const val APPLINK = "crowdplay"

        const val LOOKUP_KEY = "crowd_play"

        object Configurations {
            /**
             * AUTH_PROVIDER holds "auth_provider", the same text as AuthProvider.LOOKUP_KEY.
             * AUTH_TOKEN and API_KEY are field names only.
             */
            const val AUTH_PROVIDER = "auth_provider"
            const val AUTH_TOKEN = "auth_token"

            const val API_KEY = "api_key"
        }

        object Tracking {
            const val PARTNER_TAG = "crowdplay"
        }
    }

    object Event {
        const val EVENT_DETAIL = "event_detail"
    }

    object FanCatch {
        /**
         * DEEPLINK is all lowercase "fancatch", while Logging.Values.TAG and Services.Fancatch are
         * both "Fancatch", so the two compare unequal.
         */
        const val DEEPLINK = "fancatch"

        object Logging {
            object Values {
                const val ROUTING_ACTIVITY = "FanCatchRoutingActivity.kt"
                const val PROVIDER = "FanCatchProvider.kt"
                const val TAG = "Fancatch"
                /**
                 * UURL_TAG and Services.UURL hold the same text "UURL".
                 */
                const val UURL_TAG = "UURL"

                object Services {
                    const val UURL = "UURL"
                    const val Fancatch = "Fancatch"
                }

            }
            object Params {
                /**
                 * Holds the two words "not found" with a space, a literal value unlike TOKEN and
                 * LINK, which are snake_case parameter names.
                 */
                const val UTM_NOT_FOUND = "not found"
                const val TOKEN = "fancatch_token"
                const val LINK = "fancatch_link"
            }


        }

        object Params {
            /**
             * "token" equals SharedValues.Logging.Params.TOKEN and differs from
             * Logging.Params.TOKEN, which is "fancatch_token".
             */
            const val TOKEN = "token"

        }

    }

    object FanMaker {
        const val NAME = "FanMaker"
        const val DEEPLINK = "fanmaker_launch"
        const val LOOKUP_KEY = "fanmaker_config"

        object Configurations {
            /**
             * KEY holds "sdk_key", the same as Privacy.Logging.Params.SDK_KEY. COLOR holds
             * "background_color", shared with Pitch, Storyteller and ReactNative.Values.
             */
            const val KEY = "sdk_key"
            const val COLOR = "background_color"
        }

        object Logging {
            object Values {
                /**
                 * Holds the file label without a .kt suffix, unlike FanCatch's file labels.
                 */
                const val FILE = "FanMakerProvider"
            }
        }
    }

    object FavoritePersona {
        const val LOOKUP_KEY = "favorite_persona_selector"

        object Configurations {
            const val MESSAGE = "message"
            /**
             * The value ends in "_json" and so names a field distinct from MESSAGE.
             */
            const val GROUPINGS = "persona_grouping_json"
        }

        object Preferences {
            /**
             * Separate from AppConfig.Preferences.FAVORITE_PERSONA, so this flag and the chosen id
             * are stored under different keys.
             */
            const val USER_CHOSE_FAVORITE = "has_user_chosen_favorite_persona"
        }
    }

    object Gigya {
        const val NAME = "Gigya"
        const val LOOKUP_KEY = "gigya_config"
        const val USER_DATA_KEY = "gigya"

        object Configurations {
            const val URL = "url"
            const val API_KEY = "api_key"

            /**
             * API_DOMAIN and API_CNAME are two separate fields next to URL and API_KEY. API_KEY's
             * text "api_key" is also CrowdPlay.Configurations.API_KEY.
             */
            const val API_DOMAIN = "api_domain"
            const val API_CNAME = "api_cname"
        }

        object LookupKeys {
            /**
             * Every value starts with "gigya_". LOADACCOUNT has no underscore in its name, but its
             * value is "gigya_load_account".
             */
            const val LOGIN = "gigya_login"
            const val SIGNUP = "gigya_sign_up"
            const val DELETE_ACCOUNT = "gigya_delete_account"
            const val LOADACCOUNT = "gigya_load_account"
            const val ACCOUNT = "gigya_your_account"
        }

        object Logging {
            object Values {
                const val FILE = "GigyaProvider"
            }
        }
    }

    object HiveMind {
        object Logging {
            object Values {
                /**
                 * The file label keeps the .kt suffix, and Services.HIVEMIND is lowercase
                 * "hivemind". Settings.HIVEMIND_DEBUG uses a hyphen, "hivemind-debug", so none of
                 * the three equal each other.
                 */
                const val FILE_HIVEMIND = "HiveMind.kt"
            }

            object Services {
                const val HIVEMIND = "hivemind"
            }
        }
    }

    object HlsrCarnival {
        const val NAME = "HLSR Carnival"
        const val DEEPLINK = "hlsr_carnival_launch"
        const val LOOKUP_KEY = "hlsr_carnival_config"
    }

    object IGotIt {
        /**
         * NAME and Logging.Services.IGI are both "I Got It". ANALYTICS_IDENTIFIER "igi" equals
         * Privacy.SDKKeys.IGI, while Tracking.PARTNER_TAG is "i_got_it", so the partner has two
         * distinct short identifiers.
         */
        const val NAME = "I Got It"
        const val LOOKUP_KEY = "i_got_it_init"
        const val DEEPLINK = "i_got_it_launch"
        const val ANALYTICS_IDENTIFIER = "igi"

        object Tracking {
            const val PARTNER_TAG = "i_got_it"
            const val PUSH_MESSAGE_KEY = "item_type"
        }

        object Logging {
            object Services {
                const val IGI = "I Got It"
            }
        }
    }

    object Inbox {
        /**
         * Holds lowercase "inbox", distinct from the capitalised "Inbox" in the Lava, Rover and
         * SFMC Tracking groups.
         */
        const val LOOKUP_KEY = "inbox"
    }

    object Lava {
        const val NAME = "Lava SDK"
        const val LOOKUP_KEY = "lava_config"

        // Deeplink
        const val PASS_DEEPLINK = "lava_pass_launch"
        const val INBOX_DEEPLINK = "lava_inbox"

        object Tracking {
            /**
             * "Inbox" is also Rover.Tracking.INBOX and SFMC.Tracking.INBOX. PUSH_MESSAGE_KEY
             * "title" matches SFMC's.
             */
            const val INBOX = "Inbox"
            const val PUSH_MESSAGE_KEY = "title"

            const val PARTNER_TAG = "lava"
        }

        object Configurations {
            /**
             * "url" is one of several identical url field names across components.
             */
            const val URL = "url"
        }

        object Logging {
            object Services {
                const val LAVA = "Lava"
                /**
                 * LAVA_ANALYTICS follows the service-name-plus-suffix pattern, equal to LAVA, an
                 * underscore, then SharedValues.Logging.Values.ANALYTICS.
                 */
                const val LAVA_ANALYTICS = "Lava_Analytics"
            }
        }
    }

    object LiquidTest {
        const val LOOKUP_KEY = "liquid_test"

        object Configurations {
            /**
             * The constant name says text while the value is "json_test".
             */
            const val JSON_TEXT = "json_test"
        }
    }

    object LiveAudio {
        const val LOOKUP_KEY = "live_audio_player"

        object Configurations {
            /**
             * IMAGE_URL holds "default_image". AD_SLOTS "available_ad_slots" equals
             * Media.Audio.Configurations.AD_SLOTS and AdConfig.Configurations.AVAILABLE_AD_SLOTS.
             */
            const val TITLE = "audio_stream_title"
            const val IMAGE_URL = "default_image"
            const val AD_SLOTS = "available_ad_slots"
            const val AUDIO_STREAM_URL = "audio_stream_url"
        }
    }

    /**
     * Per-kind objects (Audio, GalleryPhotoDetail, PersonaHome, Video) come first, and one
     * Configurations object shared across Media closes the group.
     */
    object Media {

        object Audio {
            /**
             * Audio keeps its two keys on the object itself and its field names in Configurations.
             * SHARE_DEEPLINK "on_share_deeplink" equals Share.Configurations.DEEPLINK.
             */
            const val AUDIO_LISTING = "audio_listing"
            const val AUDIO_DETAIL = "audio_detail"

            object Configurations {
                const val SHARE_DEEPLINK = "on_share_deeplink"
                const val AD_SLOTS = "available_ad_slots"
            }
        }

        object GalleryPhotoDetail {
            const val PHOTO_DETAIL = "gallery_photo_detail"

        }

        object PersonaHome {
            /**
             * Although nested under Media, this key is "persona_home" with no media prefix.
             */
            const val LOOKUP_KEY = "persona_home"

        }


        object Video {
            const val VIDEO_DETAIL = "video_detail"

            object Configurations {
                /**
                 * The two field names run in opposite senses, enable_ for casting and disable_ for
                 * DVR, so each must be read by its own prefix.
                 */
                const val CAST_ENABLED = "enable_chromecast"
                const val DVR_DISABLED = "disable_dvr"
            }
        }

        object Configurations {
            const val MAX_ROWS = "max_rows"
            /**
             * FILTER_BY_KEY holds "media_tag". MEDIA_JSON "adobe_media_tracking_json_v2" differs
             * from SharedConfigurations.ADOBE_TRACK_JSON "adobe_tracking_json_v2".
             */
            const val FILTER_BY_KEY = "media_tag"
            const val MEDIA_JSON = "adobe_media_tracking_json_v2"
        }
    }

    object Menu {
        /**
         * "persona_menu" equals Settings.FeedKeys.PERSONA_MENU.
         */
        const val LOOKUP_KEY = "persona_menu"

        object Configurations {

            /**
             * Four of these fields use the "account_center_" prefix in both name and value.
             * HIGHLIGHT_COLOR drops the prefix from its name but keeps it in its value
             * "account_center_highlight_color".
             */
            const val ACCOUNT_CENTER_BACKGROUND_COLOR = "account_center_background"
            const val ACCOUNT_CENTER_HEADING_FIRST = "account_center_heading_first"
            const val ACCOUNT_CENTER_HEADING_SECOND = "account_center_heading_second"
            const val ACCOUNT_CENTER_IMAGE_URL = "account_center_image_url"
            const val HIGHLIGHT_COLOR = "account_center_highlight_color"

            /**
             * Holds "list_text_color", which does not mention menu.
             */
            const val MENU_TEXT_COLOR = "list_text_color"

            /**
             * The footer image and deeplink fields stand apart from the account center fields. The
             * deeplink value uses "deep_link" with an underscore.
             */
            const val FOOTER_IMAGE = "footer_image_url"
            const val FOOTER_DEEPLINK = "footer_deep_link"
        }
    }

    object OTT {
        /**
         * NAME and LOOKUP_KEY mention Cleeng while the object is named OTT. USER_DATA_KEY "cleeng"
         * equals AppConfig.Values.CLEENG.
         */
        const val NAME = "Cleeng SDK"
        const val LOOKUP_KEY = "cleeng_config"
        const val USER_DATA_KEY = "cleeng"

        object LookupKeys {
            /**
             * The first five values share "cleeng_". DEBUG uses a hyphen, "cleeng-info". LOGOUT
             * equals SharedValues.LOGOUT, and SUBSCRIBE_PITCH equals Pitch.LookupKeys.OTT_PITCH,
             * so those keys are not unique to this group.
             */
            const val LOGIN = "cleeng_login"
            const val SIGNUP = "cleeng_sign_up"
            const val FORGOT_PASSWORD = "cleeng_reset_password"
            const val ACCOUNT = "cleeng_your_account"
            const val SUBSCRIPTIONS = "cleeng_your_subscriptions"

            const val PURCHASE_HANDSHAKE = "purchase_handshake"
            const val DEBUG = "cleeng-info"

            const val LOGOUT = "logout"

            const val CHECK_ENTITLED = "check_contents_entitled"

            const val SUBSCRIBE_PITCH = "subscribe_pitch"
            const val RECOVERY = "disaster_recovery"
        }

        object Configurations {
            const val PRIMARY_BUTTON_TEXT = "primary_button_text"
            const val SUPPORT_DEEPLINK = "contact_support_deeplink"
            const val RECEIPT_ADDITIONAL_PARAM = "capi_send_reciept_additional_query_param"
        }

        object Preferences {
            /**
             * A preference key separate from every key in AppConfig.Preferences.
             */
            const val UPDATE_TAGS_AT = "update_tags_at"
        }

        object Logging {
            object Tags {
                /**
                 * The tag "Cleeng" is capitalised, unlike the lowercase "cleeng" used as the user
                 * data key.
                 */
                const val CLEENG = "Cleeng"
            }
            object Services

            object Params {
                /**
                 * INSTALLATION_ID and SUBSCRIBER_ID are the snake_case names under which those two
                 * ids are logged.
                 */
                const val INSTALLATION_ID = "installation_id"
                const val SUBSCRIBER_ID = "subscriber_id"
            }
        }

        object Values {
            const val LANGAUGE_CODE = "language_code"
        }
    }

    object OneTrust {
        /**
         * NAME "OneTrust" equals Privacy.Logging.Values.ONETRUST_SERVICE.
         * LookupKeys.ONETRUST_SETTINGS holds "onetrust_preferences", so the name and the value use
         * different words.
         */
        const val NAME = "OneTrust"
        const val LOOKUP_KEY = "onetrust_config"

        object LookupKeys {
            const val ONETRUST_SETTINGS = "onetrust_preferences"
            const val ONETRUST_DEBUG = "onetrust_debug"
        }

        object Configurations {
            /**
             * A single configuration field name, separate from the consent category and status
             * constants under Privacy.
             */
            const val CONSENT_DOMAIN_LIST = "consent_domain_list"
        }
    }

    object PartnerWebView {
        /**
         * "open_webview" is the shorter sibling of AllianceWebView's "open_alliance_webview".
         */
        const val LOOKUP_KEY = "open_webview"
    }

    object Pitch {
        /**
         * Same text as AppConfig.Configurations.ONBOARD_FLOW.
         */
        const val ONBOARD_FLOW = "onboarding_flow"

        object LookupKeys {
            /**
             * Several values differ from their names. OTT_PITCH is "subscribe_pitch", equal to
             * OTT.LookupKeys.SUBSCRIBE_PITCH. OTT_ONBOARDING_PITCH is "onboarding_ott".
             * NOTIFICATIONS_SETUP is singular "notification_setup", which the topic key extends
             * with "_topic".
             */
            const val ONBOARDING_PITCH = "onboarding_pitch"
            const val OTT_PITCH = "subscribe_pitch"
            const val SSO_PITCH = "sso_pitch"
            const val OTT_ONBOARDING_PITCH = "onboarding_ott"
            const val NOTIFICATIONS_SETUP = "notification_setup"
            const val NOTIFICATION_TOPICS_SETUP = "notification_setup_topic"
            const val LOCATION_SETUP = "location_setup"
            const val TERMS = "onboarding_terms"
            const val GET_STARTED_ONETRUST = "get_started_setup_one_trust"
        }

        object Preferences {
            /**
             * Two distinct flags: "has_user_seen_appintro" writes no part of
             * "user_seen_intro_screens".
             */
            const val SEEN_APP_INTRO = "has_user_seen_appintro"
            const val SEEN_INTRO_SCREENS = "user_seen_intro_screens"
        }

        object Configurations {
            /**
             * Color and image fields. FOREGROUND_IMAGE and BACKGROUND_IMAGE are the bare words
             * "foreground" and "background", while the color fields end in "_color".
             */
            const val BACKGROUND_COLOR = "background_color"
            const val FOREGROUND_TEXT_COLOR = "foreground_text_color"
            const val MESSAGE_TEXT_COLOR = "message_text_color"
            const val FOREGROUND_IMAGE = "foreground"
            const val BACKGROUND_IMAGE = "background"
            const val MESSAGE = "message"
            const val VERSION = "version"
            const val FAILURE_TEXT = "failure_text"
            /**
             * The prefixes and postfixes below combine into full field names. For example,
             * PRIMARY_BUTTON_PREFIX, an underscore and BUTTON_COLOR_POSTFIX give
             * "primary_button_color", the same text as PRIMARY_BUTTON_COLOR. SKIP_BUTTON_PREFIX
             * with BUTTON_TEXT_POSTFIX gives "skip_button_text", equal to SKIP_BUTTON_TEXT.
             */
            const val SKIP_BUTTON_PREFIX = "skip_button"
            const val SKIP_BUTTON_TEXT = "skip_button_text"
            const val PRIMARY_BUTTON_PREFIX = "primary_button"

            const val PRIMARY_BUTTON_COLOR = "primary_button_color"
            const val SECONDARY_BUTTON_PREFIX = "secondary_button"

            const val TOGGLE_COLOR = "toggle_color"

            const val SHOW_CLOSE_BUTTON = "show_close_button"
            const val LINE_COLOR = "horizontal_line_color"

            /**
             * DEFAULT_BUTTON_PREFIX with BUTTON_COLOR_POSTFIX gives "default_button_color", which
             * no named constant here holds. BUTTON_BORDER_COLOR has no prefix and differs from
             * StyleConfig's "button_border_color_default".
             */
            const val DEFAULT_BUTTON_PREFIX = "default_button"
            const val BUTTON_COLOR_POSTFIX = "color"
            const val BUTTON_BORDER_COLOR = "button_border_color"

            /**
             * BUTTON_TEXT_COLOR_POSTFIX is "border_text_color", so joining it to
             * "secondary_button" with an underscore gives "secondary_button_border_text_color".
             */
            const val BUTTON_TEXT_POSTFIX = "text"
            const val BUTTON_TEXT_COLOR_POSTFIX = "border_text_color"

            /**
             * These end in "_deep_link" with an underscore, while PRIVACY_POLICY_DEEPLINK and
             * TERMS_DEEPLINK end in "_deeplink", so the two families cannot be built from a single
             * suffix.
             */
            const val PRIMARY_BUTTON_DEEPLINK = "primary_button_deep_link"
            const val SECONDARY_BUTTON_DEEPLINK = "secondary_button_deep_link"

            /**
             * TERMS_OF_SERVICE_DEEPLINK "link_to_terms_of_service" and TERMS_DEEPLINK
             * "terms_of_service_on_tap_deeplink" are two separate fields despite the similar
             * names.
             */
            const val PRIVACY_POLICY_DEEPLINK = "privacy_policy_on_tap_deeplink"
            const val TERMS_OF_SERVICE_DEEPLINK = "link_to_terms_of_service"
            const val TERMS_DEEPLINK = "terms_of_service_on_tap_deeplink"

            /**
             * RESTORE_LINK_DEEPLINK also ends in "_deep_link". The restore and terms text fields
             * are separate from the link fields they sit beside.
             */
            const val RESTORE_LINK_DEEPLINK = "restore_link_deep_link"
            const val RESTORE_LINK_TEXT = "restore_link_text"
            const val TERMS_TEXT = "terms_of_service_text"
            const val TERMS_LINK_TEXT = "terms_of_service_link_text"

            /**
             * A single field name whose value is much longer than the constant name.
             */
            const val PERSONA_OVERRIDE = "marketing_campaign_persona_lookup_key_override"
        }
    }

    object Privacy {
        // Reserved names for the consent category GUIDs.
        object Categories {
            /**
             * Each value is a fixed five-character text. It is compared as a whole string and
             * never parsed as a number here.
             */
            const val STRICTLY_NECESSARY = "C0001"
            const val PERFORMANCE = "C0002"
            const val FUNCTIONAL = "C0003"
            const val TARGETING = "C0004"
            const val SOCIAL = "C0005"

        }

        /**
         * Integer codes rather than strings. The three values are distinct, and NOT_COLLECTED is
         * negative so it stays apart from REVOKED's 0 and CONSENTED's 1. Any other integer matches
         * none of them.
         */
        object ConsentStatus {
            const val CONSENTED = 1
            const val REVOKED = 0
            const val NOT_COLLECTED = -1
        }

        /**
         * Lowercase keys, several equal to other groups' tags: ADOBE, LAVA, ROVER, WSC and ZAPPAR
         * match their Tracking.PARTNER_TAG values, and IGI matches IGotIt.ANALYTICS_IDENTIFIER.
         * STORYTELLER is lowercase, so it does not equal Storyteller.Tracking.PARTNER_TAG
         * "Storyteller". Firebase is split into three keys.
         */
        object SDKKeys {
            const val ADOBE = "adobe"
            const val LAVA = "lava"
            const val FANMAKER = "fanmaker"
            const val CUE = "cue"
            const val STORYTELLER = "storyteller"
            const val ROVER = "rover"
            const val WSC = "wsc"
            const val XENIAL = "xenial"
            const val ZAPPAR = "zappar"
            const val FIREBASE_ANALYTICS = "firebase_analytics"
            const val FIREBASE_AUTH = "firebase_auth"
            const val FIRESTORE = "firestore"
            const val IGI = "igi"
            const val FANREACH_TARGETING = "fanreach_targeting"
            const val VENUENEXT = "venuenext"
            const val GOOGLE_ADS = "google_ads"
        }

        object Logging {
            object Params {
                /**
                 * SDK_KEY "sdk_key" equals FanMaker.Configurations.KEY. GUID is the parameter name
                 * under which a category value would be logged.
                 */
                const val SDK_KEY = "sdk_key"
                const val GUID = "guid"
            }

            object Values {
                /**
                 * The two file labels keep the .kt suffix. ONETRUST_SERVICE equals OneTrust.NAME.
                 * The two consent labels contain spaces.
                 */
                const val PRIVACY_FILE = "AlliancePrivacyUtil.kt"
                const val ONETRUST_FILE = "OneTrustProvider.kt"
                const val ONETRUST_SERVICE = "OneTrust"
                const val CONSENT_UPDATED = "Consent Updated"
                const val CONSENT_UPDATE_FAILED = "Consent Update Failed"
            }
        }
    }

    object ReactNative {
        /**
         * The lookup key "simple_rn" does not contain the words react or native.
         */
        const val LOOKUP_KEY = "simple_rn"

        object LookupKeys {
            /**
             * Both values start with "block_container_" and differ only in screen versus preview.
             */
            const val BLOCK_SCREEN = "block_container_screen"
            const val BLOCK_PREVIEW = "block_container_preview"
        }

        object Events {
            /**
             * "RNRefresh" is PascalCase, unlike the snake_case keys in this group.
             */
            const val REFRESH = "RNRefresh"
        }

        object Logging {
            /**
             * File labels without the .kt suffix, unlike Privacy.Logging.Values.
             */
            object Files {
                const val PROVIDER = "RNProvider"
                const val CACHE_MODULE = "RNCacheModule"
                const val PERSONALIZATION_MODULE = "RNPersonalizationModule"
            }

            object Values {
                /**
                 * Values and Services hold different labels for the same two loggers: "React
                 * Native Log" versus "React Native Logger", and "Personalization Log" versus
                 * "Personalization Logger".
                 */
                const val CONTEXT_TAG = "React Native Log"
                const val PERSONALIZER_CONTEXT_TAG = "Personalization Log"
            }

            object Services {
                const val REACT_NATIVE_LOGGER = "React Native Logger"
                const val PERSONALIZER_LOGGER = "Personalization Logger"
            }

            object Params {
                /**
                 * LEVEL and LEVEL_CODE are separate parameter names. MESSAGE "message" recurs in
                 * several groups, and PARAMS equals SharedValues.Logging.Params.PARAMS.
                 */
                const val LEVEL = "level"
                const val LEVEL_CODE = "levelCode"
                const val MESSAGE = "message"
                const val PARAMS = "params"
            }

        }

        object Values {
             /**
              * The indentation is uneven but every member is an ordinary const val. RULES and
              * SCHEDULES equal Settings.FeedKeys.RULES and SCHEDULES, ID equals
              * AllianceWebView.Configurations.ID, and BACKGROUND_COLOR is the shared
              * "background_color".
              */
             const val LANGUAGE = "language"
             const val LOCALE = "locale"
             const val DEBUG = "debug"

             const val CORRELATION_ID = "correlation_id"
             const val BACKGROUND_COLOR = "background_color"
             const val PACIFIER_IMAGE = "pacifier_image"

             const val HOST = "host"
            /**
             * "screen_dev_host" is a separate key from HOST's "host", so setting one leaves the
             * other unset.
             */
            const val SCREEN_DEV_HOST = "screen_dev_host"

             const val URL_SCHEME = "url_scheme"
             const val APP_LOOKUP_KEY = "app_lookup_key"
             const val PERSONA_LOOKUP_KEY = "persona_lookup_key"

             const val ID = "id"
             const val COMPONENT_NAME = "component_name"

             const val USER_DATA = "user_data"

             const val RULES = "rules"
             const val SCHEDULES = "schedules"
        }
    }

    object Roster {
        /**
         * Each value is a snake_case field name. JERSEY holds "jersey_number", and NAME "name"
         * equals SharedValues.Logging.Params.NAME.
         */
        object Sort {
            const val NAME = "name"
            const val FIRST_NAME = "first_name"
            const val LAST_NAME = "last_name"
            const val JERSEY = "jersey_number"
            const val POSITION = "position"
        }

        object Configurations {
            /**
             * SORT_BY's value ends in "key" while GROUP_BY's ends in "keys", so the two field
             * names differ in more than their first word.
             */
            const val SORT_BY = "sort_by_key"
            const val GROUP_BY = "group_by_keys"
        }
    }

    object Review {
        const val LOOKUP_KEY = "review"
    }

    object Rover {
        const val NAME = "Rover SDK"
        /**
         * LOOKUP_KEY "rover_init" and USER_DATA_KEY "rover" differ. USER_DATA_KEY equals
         * AppConfig.Values.ROVER.
         */
        const val LOOKUP_KEY = "rover_init"
        const val USER_DATA_KEY = "rover"

        /**
         * Five deeplink-related strings. JUDO_DEEPLINK holds "rover_clips", and ROVER_DEBUG uses
         * hyphens, "rover-judo-debug", unlike the others.
         */
        const val DEEPLINK = "rover_inbox"
        const val ROVER_DEEPLINK = "rover_deeplink_launcher"
        const val ROVER_MODAL_DEEPLINK = "rover_modal"
        const val JUDO_DEEPLINK = "rover_clips"
        const val JUDO_SCREEN = "judo_repeatable_screen"

        const val ROVER_DEBUG = "rover-judo-debug"

        object Configurations {
            const val URL = "url"
            /**
             * Rover's field is "deep_link", while FirebaseMessaging.Params.DEEPLINK is "deeplink".
             */
            const val DEEPLINK = "deep_link"
        }

        object Tracking {
            /**
             * INBOX "Inbox" matches Lava and SFMC. EXPERIENCE and SCREEN are the same words as
             * VenueNext.Actions.EXPERIENCE and VenueNext.Configurations.SCREEN. SITE_SECTION uses
             * a hyphen.
             */
            const val INBOX = "Inbox"
            const val PARTNER_TAG = "rover"
            const val EXPERIENCE = "experience"
            const val SCREEN = "screen"
            const val SITE_SECTION = "judo-rover"
        }

        object Logging {
            object Services {
                const val ROVER = "Rover"
                /**
                 * ROVER_ATTRIBUTES contains spaces while ROVER_ANALYTICS uses underscores, so the
                 * labels follow two styles.
                 */
                const val ROVER_ATTRIBUTES = "Rover User Attributes"
                const val JUDO = "Judo"
                const val ROVER_ANALYTICS = "Rover_Analytics"

            }

            object Values {
                const val FILE_USER_ATTRIBUTES = "RoverUserAttributesProvider"
            }
        }
    }

    object SFMC {
        /**
         * NAME spells out the service with spaces. DEBUG "sfmc_info" and DEEPLINK "sfmc_inbox"
         * share the "sfmc_" prefix.
         */
        const val NAME = "Sales Force Marketing Cloud"
        const val LOOKUP_KEY = "sales_force_marketing_cloud"

        const val DEBUG = "sfmc_info"
        const val DEEPLINK = "sfmc_inbox"

        object Tracking {
            /**
             * Same three members and shape as Lava.Tracking, with INBOX and PUSH_MESSAGE_KEY
             * holding identical text.
             */
            const val INBOX = "Inbox"
            const val PUSH_MESSAGE_KEY = "title"

            const val PARTNER_TAG = "sfmc"
        }

        object Logging {
            object Services {
                /**
                 * The push, in-app and notification labels equal "SFMC", an underscore, then the
                 * matching SharedValues.Logging.Values entry. For example, SFMC_IN_APP_MESSAGE is
                 * "SFMC" plus "_" plus "In_App_Message".
                 */
                const val SFMC = "SFMC"
                const val SFMC_PUSH_NOTIFICATION = "SFMC_Push_Notification"
                const val SFMC_IN_APP_MESSAGE = "SFMC_In_App_Message"
                const val SFMC_NOTIFICATION = "SFMC_Notification"
                const val SFMC_ANALYTICS = "SFMC_Analytics"
            }

            object Values {
                const val FILE_ANALYTICS = "SFMCAnalyticsProvider"
            }
        }
    }

    object Schedule {
        object LookupKeys {
            /**
             * Two lookup keys that differ only in the league versus team prefix.
             */
            const val LEAGUE_SCHEDULE = "league_schedule"
            const val TEAM_SCHEDULE = "team_schedule"
        }

        // Schedule Configurations
        object Configurations {
            /**
             * Label and game-state text fields. NEXT_GAME_TEXT holds "next_up_text", and
             * LABEL_PAST further down holds "post_game_label".
             */
            const val LABEL = "label"
            const val SECONDARY_LABEL = "secondary_label"

            const val SHOW_LOCATION_LABEL = "show_location_label"
            const val TICKETS_DEEPLINK = "on_tap_ticket_deeplink"
            const val LIVE_GAME_TEXT = "live_game_text"

            const val NEXT_GAME_TEXT = "next_up_text"
            const val LAST_GAME_TEXT = "last_game_text"

            // Home/away header colors
            const val HOME_HEADER_BG = "label_home_background_color"
            const val HOME_HEADER_TEXT = "label_home_text_color"

            const val AWAY_HEADER_BG = "label_away_background_color"
            const val AWAY_HEADER_TEXT = "label_away_text_color"

            // For when the game IS live live.
            const val LIVE_HEADER_BG = "next_live_header_background_color"
            const val LIVE_HEADER_TEXT = "next_live_header_text_color"

            // Neutral defaults in case home/away is missed.
            const val DEFAULT_HEADER_BG = "default_header_background_color"
            const val DEFAULT_HEADER_TEXT = "default_header_text_color"

            const val LABEL_PAST = "post_game_label"

            /**
             * The value carries an "_android" suffix, so it names a platform-specific field.
             */
            const val ACTION_ICON = "action_icon_android"
            // To hide preseason games from view
            const val HIDE_PRE_SEASON = "hide_pre_season"

            const val SHOW_AWAY_TICKETS =
                "show_away_buy_tickets_icon" // For hiding the tickets icon on away games

            // Schedule filter / display options
            const val TAB_BY =
                "tab_by" // what to use to tab the list
            const val FILTER_BY =
                "filter_games_by" // what to use to filter the list
            const val GROUP_BY =
                "group_games_by"   // what to use to group the list
            /**
             * The example values in the trailing comment equal ConfigurationValue.PIN_TO_TOP and
             * ConfigurationValue.SCROLL_TO_GAME.
             */
            const val KEY_GAME_HANDLING =
                "key_game_handling" // how the key game is prioritized, e.g. "pin_to_top", "scroll_to_game"

            /**
             * Only the field name lives here. The type and range of the offset are not fixed in
             * this object.
             */
            const val HOUR_OFFSET =
                "key_game_hour_offset"  // hour offset used for the key game
        }

        /**
         * camelCase map keys, unlike the snake_case Configurations fields. The live colors get
         * four keys split by home and away, while Configurations has a single LIVE_HEADER_BG and a
         * single LIVE_HEADER_TEXT.
         */
        object ColorMapKey {
            const val DEFAULT_TEXT = "defaultText"
            const val DEFAULT_BG = "defaultBg"

            const val LIVE_TEXT_AWAY = "nextLiveTextAway"
            const val LIVE_TEXT_HOME = "nextLiveTextHome"
            const val LIVE_BG_HOME = "nextLiveBgHome"
            const val LIVE_BG_AWAY = "nextLiveBgAway"

            const val HOME_TEXT = "homeText"
            const val HOME_BG = "homeBg"

            const val AWAY_TEXT = "awayText"
            const val AWAY_BG = "awayBg"
        }

        object ConfigurationValue {
            /**
             * NONE "none" equals AppConfig.Values.NONE. LEAGUE and TEAM are the bare words, while
             * the lookup keys add "_schedule".
             */
            const val NONE = "none"
            const val LEAGUE = "league"

            const val TEAM = "team"

            // For PRESEASON games
            const val PRESEASON = "pre_season"

            // Key game handling options
            const val PIN_TO_TOP = "pin_to_top"
            /**
             * This value and PIN_TO_TOP are the two handling options named in KEY_GAME_HANDLING's
             * comment.
             */
            const val SCROLL_TO_GAME = "scroll_to_game"

            // Time period options
            const val DAY = "day"
            /**
             * The period values are single lowercase words. TICKETS "tickets" is listed after
             * them.
             */
            const val WEEK = "week"
            const val MONTH = "month"

            const val TICKETS = "tickets"

        }
    }

    object SeatGeek {
        const val NAME = "SeakGeek"
        const val LOOKUP_KEY = "seatgeek_config"
        const val DEEPLINK = "seatgeek_launcher"

        /**
         * "seatgeek" equals AppConfig.Values.SEATGEEK, and LOOKUP_KEY adds "_config" to it.
         */
        const val USER_DATA_KEY = "seatgeek"

        object Configurations {
            /**
             * CLIENT_ID matches AXS.Configurations.CLIENT_ID. REDIRECT_URI and INSTANCE_NAME are
             * SeatGeek-only field names.
             */
            const val CLIENT_ID = "client_id"
            const val REDIRECT_URI = "redirect_uri"
            const val INSTANCE_NAME = "instance_name"
        }
    }

    object SecureWebView {
        const val LOOKUP_KEY = "secure_webview"

        object Configurations {
            /**
             * Another bare "url" field, identical to the ones in AdvancedWebView, Gigya, Lava and
             * Rover.
             */
            const val URL = "url"
        }
    }

    object Settings {
        /**
         * The keys mix three styles: snake_case "debug_tools", hyphenated "advanced-settings" and
         * "admin-feed-view", and camelCase "sdkInfo" and "userDataMapsDebug". Each must be
         * compared exactly as written.
         */
        const val LOOKUP_KEY = "settings"
        const val ADVANCED_LOOKUP_KEY = "advanced-settings"
        const val SDK_INFO_LOOKUP_KEY = "sdkInfo"
        const val USER_MAP_LOOKUP_KEY = "userDataMapsDebug"

        const val DEBUG_INFO = "_"
        const val DEBUG_LOOKUP_KEY = "debug"
        const val DEBUG_TOOLS = "debug_tools"

        const val ADMIN_FEED_VIEW = "admin-feed-view"
        const val ADMIN_FEED_DETAIL = "admin-feed-detail"

        const val HIVEMIND_DEBUG = "hivemind-debug"
        const val LOGGING_DEBUG = "logging-debug"

        object FeedKeys {
            /**
             * PERSONA_MENU equals Menu.LOOKUP_KEY. SCHEDULES and RULES equal ReactNative.Values.
             * MANIFEST "manifest" differs from Values.MODE_MANIFEST "manifest_items".
             */
            const val PERSONA_MENU = "persona_menu"
            const val PERSONA_INFO = "persona_info"
            const val SCHEDULES = "schedules"
            const val RULES = "rules"
            const val APP_PERSONAS = "app_personas"
            const val APP_COMPONENTS = "app_components"
            const val PERSONA_COMPONENTS = "persona_components"
            const val MANIFEST = "manifest"
        }

        object Configurations {
            /**
             * The bottom and top sub-header text fields are separate. The channel groups field
             * name begins with "user_".
             */
            const val BOTTOM_NAV_SUB_HEADER_TEXT = "bottom_nav_sub_header_text"
            const val TOP_NAV_SUB_HEADER_TEXT = "top_nav_sub_header_text"
            const val NOTIFICATION_CHANNEL_GROUPS = "user_notification_channel_groups"

        }

        object Values {
            const val BASIC_PASSWORD = "BASIC_PASSWORD_PLACEHOLDER"
            const val ADVANCED_PASSWORD = "ADVANCED_PASSWORD_PLACEHOLDER"
            /**
             * Two mode strings: "feeds" and "manifest_items".
             */
            const val MODE_FEEDS = "feeds"
            const val MODE_MANIFEST = "manifest_items"

            /**
             * Starts with "preference_" like the Preferences keys, though it sits in Values.
             */
            const val NOTIFICATION_FILTER = "preference_notification_channel"
        }

        object Preferences {
            /**
             * All four keys start with "preference_", and each switch has its own entry.
             */
            const val LOGGING_ENABLED = "preference_logging_enabled"
            const val DEVELOPMENT_MODE = "preference_development_mode"
            const val ADVANCED_DEVELOPMENT_MODE = "preference_advanced_development_mode"
            const val NOTIFICATIONS_ENABLED = "preference_notifications_enabled"
        }
    }

    object Storyteller {
        /**
         * Three casings meet across groups: NAME "StoryTeller", Tracking.PARTNER_TAG and
         * Logging.Values.SERVICE "Storyteller", and Privacy.SDKKeys.STORYTELLER "storyteller".
         * None equals another under a case-sensitive check.
         */
        const val NAME = "StoryTeller"
        const val LOOKUP_KEY = "story_teller_init"

        const val DEEPLINK = "storyteller_launch"

        object LookupKeys {
            /**
             * Every value starts with "storyteller_" and is longer than its constant name. For
             * example, STORY is "storyteller_single_story_modal".
             */
            const val STORY = "storyteller_single_story_modal"
            const val EMBEDDED_STORY = "storyteller_repeatable_story"
            const val EMBEDDED_CLIPS = "storyteller_embedded_clips"
            const val COLLECTION = "storyteller_clip_collection_modal"
            const val CATEGORY = "storyteller_category_modal"
            const val EMBEDDED_SCREEN = "storyteller_embedded_screen"
            const val CLIP = "storyteller_single_clip_modal"
        }

        object Tracking {
            const val PARTNER_TAG = "Storyteller"
        }

        object Configurations {
            /**
             * These fields write story_teller with an underscore, unlike the "storyteller_" lookup
             * keys. CATEGORY_ID "category_id" differs from
             * SharedConfigurations.STORYTELLER_CATEGORY "story_teller_category_id".
             */
            const val KEY = "story_teller_api_key"
            const val DOMAIN = "story_teller_associated_domain"
            const val SCREEN_KEY = "screen_key"
            const val BACKGROUND_COLOR = "background_color"
            const val CIRCLE_COLOR = "circle_color"
            const val TEXT_COLOR = "text_color"

            const val STORY_ID = "story_id"
            const val COLLECTION_ID = "collection_id"
            const val CLIP_ID = "clip_id"
            const val CATEGORY_ID = "category_id"

            /**
             * Two separate analytics switches. One field name says user video analytics and the
             * other viewing analytics.
             */
            const val ENABLE_VIDEO_ANALYTICS = "enable_user_video_analytics"
            const val ENABLE_VIEW_ANALYTICS = "enable_viewing_analytics"

        }

        object Views {
            /**
             * View names with the "storyteller_" prefix, separate from the LookupKeys values.
             */
            const val ROW = "storyteller_row"
            const val CLIP = "storyteller_clip"
        }

        object Logging {
            object Params {
                const val ATTRIBUTES = "user_attributes"
            }

            object Values {
                const val SERVICE = "Storyteller"
            }
        }
    }

    object StyleConfig {
        const val LOOKUP_KEY = "style_config"

        object Configurations {
            /**
             * A single icon field. The rest of the group pairs default and override colors.
             */
            const val TOP_BAR_ICON = "top_bar_icon"

            // Screen's
            const val SCREEN_BACKGROUND_COLOR_OVERRIDE = "screen_background_color_override"
            const val TEXT_COLOR_OVERRIDE = "text_color_override"

            // Button Settings
            const val BUTTON_BACKGROUND_COLOR = "button_background_color_default"
            const val BUTTON_BORDER_COLOR = "button_border_color_default"
            const val BUTTON_TEXT_COLOR = "button_text_color_default"

            /**
             * Each "_default" button field has a matching "_override" field, three pairs in all:
             * background, border and text.
             */
            const val BUTTON_BACKGROUND_COLOR_OVERRIDE =
                "button_background_color_override"
            const val BUTTON_BORDER_COLOR_OVERRIDE = "button_border_color_override"
            const val BUTTON_TEXT_COLOR_OVERRIDE = "button_text_color_override"

        }
    }

    object Ticketmaster {

        /**
         * ANALYTICS_IDENTIFIER, USER_DATA_KEY, Logging.Values.PARTNER_TAG and
         * AppConfig.Values.TICKETMASTER all hold "ticketmaster", so all four compare equal.
         */
        const val LOOKUP_KEY = "ticketmaster_ignite_config"
        const val ANALYTICS_IDENTIFIER = "ticketmaster"

        /**
         * A separate persona-level lookup key, distinct from LOOKUP_KEY by the "_persona" part.
         */
        const val PERSONA_CONFIG_LOOKUP_KEY = "ticketmaster_ignite_persona_config"
        const val USER_DATA_KEY = "ticketmaster"

        object Configurations {

            // General
            const val MARKET_DOMAIN = "market_domain"
            const val API_ENDPOINT = "api_endpoint"
            /**
             * KEY holds "consumer_api_key", a field name and not a key value.
             */
            const val KEY = "consumer_api_key"

            // Settings
            const val EVENT_ID = "event_id"
            const val ATTRACTION_ID = "attraction_id"
            const val VENUE_ID = "venue_id"

            /**
             * ENABLE_MODULES and MODULES are separate fields. The Modules object lists the "tm_"
             * values defined here.
             */
            const val ENABLE_MODULES = "enable_modules"
            const val MODULES = "pre_built_ticket_modules"

            // Navigation Bar
            const val PRIMARY_COLOR = "branding_color"
            /**
             * Every toolbar and banner field begins with "show_", while the color field is
             * "branding_color".
             */
            const val SHOW_CALENDAR = "show_calendar_toolbar_button"
            const val SHOW_RESALE_SOFT = "show_resale_soft_landing"
            const val SHOW_RESALE_BANNER = "show_resale_message_banner"

            const val SHOW_INFO = "show_info_toolbar_button"
            const val SHOW_SHARE = "show_share_toolbar_button"

            const val SHOW_NFL_BRANDING = "show_nfl_branding"

            // Deeplinks
            const val CONCESSION_DEEPLINK = "concession_deeplink"
            const val WALLET_DEEPLINK = "wallet_deeplink"

            /**
             * CAME_FROM is a plain field name with no deeplink suffix, unlike the two deeplink
             * fields above it.
             */
            const val CAME_FROM = "came_from"

            /**
             * Here NAME holds the field name "display_name", whereas NAME in other groups is the
             * display text itself.
             */
            const val NAME = "display_name"

        }

        object Logging {
            object Params {

            }

            object Values {
                /**
                 * PROVIDER and SERVICE are short labels, and PURCHASE_PROVIDER contains spaces.
                 */
                const val PROVIDER = "TicketmasterProvider"
                const val PARTNER_TAG = "ticketmaster"
                const val PURCHASE_PROVIDER = "Ticketmaster Purchase Provider"
                const val SERVICE = "Ticketmaster"
            }
        }

        object Modules {
            /**
             * Five module values, all with the "tm_" prefix. The two venue modules also share
             * "tm_venue_".
             */
            const val INVOICES = "tm_invoice"
            const val MORE_TICKETS = "tm_more_ticket_actions"
            const val SEAT_UPGRADES = "tm_seat_upgrades"

            const val CONCESSIONS = "tm_venue_concessions"
            const val DIRECTIONS = "tm_venue_directions"

        }

        object LookupKeys {
            /**
             * The two legacy keys lack "ignite", while the newer detail and manage keys contain
             * it. MANAGE_LEGACY and MANAGE therefore differ only by "_ignite".
             */
            const val MANAGE_LEGACY = "ticketmaster_manage_tickets"
            const val PURCHASE_LEGACY = "ticketmaster_purchase_tickets"

            const val TICKET_MODULES = "tm_my_tickets"

            const val EVENT_DETAIL = "ticketmaster_ignite_event_detail"
            const val ATTRACTION_DETAIL = "ticketmaster_ignite_attraction_detail"
            const val VENUE_DETAIL = "ticketmaster_ignite_venue_detail"
            const val TICKET_DETAIL = "ticketmaster_ignite_ticket_detail"

            const val MANAGE = "ticketmaster_ignite_manage_tickets"
            /**
             * Uses hyphens, "tm-ignite-debug", unlike the other lookup keys.
             */
            const val DEBUG = "tm-ignite-debug"

        }

        object Preferences {
            /**
             * A mixed-case preference name, unlike the lowercase preference keys in other groups.
             */
            const val INSTANCE_PREF = "Shared_Pref_Psdk_Saved_Instance"

        }

    }

    object TopTabContainer {
        const val LOOKUP_KEY = "top_tab_container"
    }

    object VenueNext {
        /**
         * NAME contains a space and ends in "SDK". The two deeplink names are "venue_next_screen"
         * and the shorter "vn".
         */
        const val NAME = "VenueNext SDK"
        const val LOOKUP_KEY = "venue_next_config"

        // Deeplinks for Deeplink Configurations
        const val DEEPLINK_SCREEN = "venue_next_screen"
        const val DEEPLINK_VN = "vn"

        object BundleParams {
            /**
             * The constant name says host, but the value is "vn_use_new_routing".
             */
            const val VN_HOST = "vn_use_new_routing"
        }

        object Configurations {
            /**
             * KEY and ENCODED_KEY are two separate field names, as are ORGANIZATION and SCREEN.
             */
            const val KEY = "initialize_key"
            const val ENCODED_KEY = "encoded_key"
            const val ORGANIZATION = "organization_key"
            const val SCREEN = "screen"

            const val LOGIN_PROVIDER = "login_provider"

        }

        object Actions {
            /**
             * ACTION equals AXS.Actions.ACTION. The action values are single lowercase words, with
             * SCAN spelled "scanandpay" without separators.
             */
            const val ACTION = "action"

            const val SCAN = "scanandpay"
            const val FNB = "fnb"
            const val QR = "qrcode"
            const val BADGE = "badge"
            const val DRINKS = "drinks"

            const val WALLET = "wallet"
            const val PAYMENTS = "payments"
            const val ORDERS = "orders"
            const val EXPERIENCE = "experience"

            const val MERCHANDISE = "merchandise"

        }
    }

    object WSC {
        /**
         * NAME, Logging.Values.SERVICE and Logging.Services.WSC are all "WSC".
         * Tracking.PARTNER_TAG is lowercase "wsc", equal to Privacy.SDKKeys.WSC.
         */
        const val NAME = "WSC"
        const val LOOKUP_KEY = "wsc_init"
        const val DEEPLINK = "wsc_launch"

        object Configurations {
            const val KEY = "wsc_api_key"
        }

        object Tracking {
            const val PARTNER_TAG = "wsc"
        }

        object Sections {
            /**
             * Two section names, each a plain lowercase word.
             */
            const val STORIES = "stories"
            const val MOMENTS = "moments"
        }

        object Logging {
            object Values {
                const val SERVICE = "WSC"
            }

            object Services {
                const val WSC = "WSC"
            }
        }
    }

    object Xenial {
        const val NAME = "Xenial"
        const val LOOKUP_KEY = "xenial_config"
        const val DEEPLINK = "xenial_feature"

        object Configurations {
            /**
             * Each field name starts with "xenial_", and the three URLs (base, auth and api) are
             * separate fields.
             */
            const val BASE_URL = "xenial_base_url"
            const val AUTH_URL = "xenial_auth_url"
            const val API_URL = "xenial_api_url"
            const val GRANT_TYPE = "xenial_grant_type"
            const val CLIENT_SECRET = "xenial_client_secret"
            const val CLIENT_ID = "xenial_client_id"
        }
    }

    object Zappar {
        const val NAME = "Zappar"
        const val LOOKUP_KEY = "zappar_init"
        /**
         * DEEPLINK "zappar_launch" and LookupKeys.EXPERIENCE "zappar_experience" share only the
         * prefix. Configurations.EXPERIENCE_ID is the unprefixed "experience_id".
         */
        const val DEEPLINK = "zappar_launch"

        object LookupKeys {
            const val EXPERIENCE = "zappar_experience"

        }

        object Tracking {
            const val PARTNER_TAG = "zappar"
        }

        object Configurations {
            const val EXPERIENCE_ID = "experience_id"
        }

        object Logging {

            object Values {
                /**
                 * ANALYTICS_FILE keeps the .kt suffix, ANALYTICS_LISTENER uses underscores, and
                 * ANALYTICS_JSON is the bare "json".
                 */
                const val ANALYTICS_FILE = "ZapparAnalyticsBroadcastReceiver.kt"
                const val ANALYTICS_LISTENER = "Analytics_Listener"
                const val ANALYTICS_JSON = "json"
            }

            object Services {
                const val ZAPPAR_ANALYTICS = "Zappar_Analytics"
            }


        }
    }

    object FirebaseMessaging {
        /**
         * Separate from the Firebase object above. DEEPLINK "messaging_inbox" and DEBUG
         * "fcm_testing" share no prefix.
         */
        const val NAME = "Firebase Messaging"
        const val DEEPLINK = "messaging_inbox"
        const val DEBUG = "fcm_testing"


        object Params {
            /**
             * The parameter is "deeplink" with no separator, unlike Rover's "deep_link".
             */
            const val DEEPLINK = "deeplink"

        }
    }

    object LottieAnimation {
        const val LOOKUP_KEY = "lottie_repeatable_screen"

        object Configurations {
            /**
             * "animation_background_color" differs from AppConfig's
             * "animation_splash_background_color", so the repeatable screen and the splash read
             * different fields.
             */
            const val BACKGROUND_COLOR = "animation_background_color"
            const val ANIMATION_JSON = "animation_json"
            const val DEEPLINK = "animation_continuation_deeplink"
        }
    }

    object SharedConfigurations {
        /**
         * Field names shared across components. The three mapping fields are separate, with
         * inbound and outbound kept apart.
         */
        const val INBOUND_ANALYTICS_MAPPING = "inbound_analytics_mapping"
        const val OUTBOUND_ANALYTICS_MAPPING = "outbound_analytics_mapping"
        const val OUTBOUND_USER_PROPERTIES_MAPPING = "outbound_user_properties_mapping"

        /**
         * "adobe_tracking_json_v2" differs from Media.Configurations.MEDIA_JSON
         * "adobe_media_tracking_json_v2".
         */
        const val ADOBE_TRACK_JSON = "adobe_tracking_json_v2"

        /**
         * This is the field name "partner_tag", whereas each component's Tracking.PARTNER_TAG
         * holds a tag value such as "adobe".
         */
        const val PARTNER_TAG = "partner_tag"

        /**
         * SET_USER_ID and SET_EXTERNAL_USER_ID are separate fields, as are AD_UNIT_ID and
         * AD_UNIT_TEMPLATE_ID.
         */
        const val SET_USER_ID = "set_user_id"
        const val SET_EXTERNAL_USER_ID = "set_external_user_id"
        const val AD_UNIT_ID = "ad_unit_id"
        const val AD_UNIT_TEMPLATE_ID = "ad_unit_template_id"

        const val STORYTELLER_CATEGORY = "story_teller_category_id"
    }

    object SharedValues {
        const val EMPTY = ""
        /**
         * "logout" equals OTT.LookupKeys.LOGOUT.
         */
        const val LOGOUT = "logout"

        /**
         * Two field names, "topic" and "value".
         */
        const val NOTIFICATION_CHANNEL_TOPIC = "topic"
        const val NOTIFICATION_CHANNEL_VALUE = "value"

        object Logging {
            object Files {
                /**
                 * File labels without the .kt suffix.
                 */
                const val ROUTING = "RoutingProvider"
                const val UTIL_PACKAGE = "PackageUtils"
            }

            object Values {
                /**
                 * These equal the Android Activity lifecycle method names onResume, onPause and
                 * onCreate as text, and here they are only labels.
                 */
                const val RESUME = "onResume"
                const val PAUSE = "onPause"

                const val CREATE = "onCreate"

                /**
                 * Suffix words used in the service labels of other groups. "Adobe_Analytics" is
                 * "Adobe", an underscore and ANALYTICS, and "SFMC_Push_Notification" is built the
                 * same way from PUSH_NOTIFICATION.
                 */
                const val INIT = "Init"
                const val NOTIFICATION = "Notification"
                const val ANALYTICS = "Analytics"
                const val IN_APP_MESSAGE = "In_App_Message"
                const val PUSH_NOTIFICATION = "Push_Notification"
                const val USER_ATTRIBUTES = "User_Attributes"

                /**
                 * "App Open" contains a space.
                 */
                const val OPEN = "App Open"

            }

            object Params {
                /**
                 * Generic parameter names. ROUTE holds "deeplink_route", and TOKEN "token" equals
                 * FanCatch.Params.TOKEN.
                 */
                const val ERROR = "error"
                const val NAME = "name"
                const val PARAMS = "params"
                const val EVENT_PARAMETERS = "event_parameters"
                const val RESPONSE = "response"
                const val ROUTE = "deeplink_route"
                const val LINK = "link"
                const val ENDPOINT_URL = "endpoint_url"
                const val TOKEN = "token"
            }

            object Services {
                /**
                 * Short service labels. MAP_EXTENSIONS contains a space.
                 */
                const val APP_SHARED = "App"
                const val ROUTING = "Routing"
                const val TRACKABLE = "Trackable"
                const val MAP_EXTENSIONS = "Map Extensions"
            }
        }

        object Tracking {
            /**
             * A single asterisk. As a plain string it matches only itself under equality, and any
             * broader matching depends on the code that compares it.
             */
            const val EVENT_WILDCARD = "*"
        }
    }

    object Share {
        /**
         * MEDIA_SHARE "media_share" differs from PhotoDetail.SHARE_HOST "photo_share".
         */
        const val MEDIA_SHARE = "media_share"

        object Configurations {
            /**
             * Equals Media.Audio.Configurations.SHARE_DEEPLINK.
             */
            const val DEEPLINK = "on_share_deeplink"
        }

        object PhotoDetail {
            /**
             * "photo_share" is the same text that follows the scheme in SHARE_URL.
             */
            const val SHARE_HOST = "photo_share"

            /**
             * A fixed link template whose query values are brace-wrapped tokens, with the same
             * image token used for both share_url and image_url. The braces are literal in this
             * string, and nothing here replaces them.
             */
            const val SHARE_URL = "alliance-new-sandbox://photo_share?content_type=photo&analytics_title={Photo.analytics_title}&analytics_id={Photo.analytics_id}&share_url={Photo.imageUrl}&image_url={Photo.imageUrl}&click_tracking_name=Share"
        }
    }

    object SimpleScreen {
        /**
         * Three buttons, each with a label field and a link field. ANALYTICS_LABEL's value ends in
         * "1".
         */
        const val LOOKUP_KEY = "simple_screen"

        object Configurations {
            /**
             * HEADER holds "hero_image", so the constant name and the field name use different
             * words.
             */
            const val HEADER = "hero_image"
            const val HEADING = "heading"
            const val SUBHEADING = "sub_heading"
            const val MESSAGE = "message"
            const val ANALYTICS_LABEL = "analytics_label1"

            const val B1_LABEL = "button_one_label"
            const val B1_LINK = "button_one_link"

            const val B2_LABEL = "button_two_label"
            const val B2_LINK = "button_two_link"

            const val B3_LABEL = "button_three_label"
            const val B3_LINK = "button_three_link"
        }
    }

    object AdConfig {
        const val LOOKUP_KEY = "ad_config"
        object Configurations {
            /**
             * SHOW_INLINE_ADS and SHOW_INTERSTITIAL are separate switches. AVAILABLE_AD_SLOTS
             * shares its text with LiveAudio and Media.Audio.
             */
            const val SHOW_INLINE_ADS = "show_inline_ads"
            const val AD_UNIT_PATH = "ad_unit_path"
            const val SHOW_INTERSTITIAL = "show_interstitial"
            const val BANNER_SIZE = "banner_size"
            const val AVAILABLE_AD_SLOTS = "available_ad_slots"

        }
        object Values {
            /**
             * A single pipe character. Kotlin's String.split with a String argument treats it
             * literally, whereas in a Regex a pipe means alternation and would have to be escaped.
             */
            const val AD_DELIMITER = "|"
        }

    }
}
