package com.vallavel.alliance.sys.bootstrap.helpers

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.constants.AdobeParameters
import com.vallavel.alliance.sys.providers.constants.AllianceEnv
import com.vallavel.alliance.sys.providers.constants.AppParameters
import com.vallavel.alliance.sys.providers.constants.BuildParameters
import com.vallavel.alliance.sys.providers.constants.CrowdPlayParameters
import com.vallavel.alliance.sys.providers.constants.IGIParameters
import com.vallavel.alliance.sys.providers.constants.Includes
import com.vallavel.alliance.sys.providers.constants.LavaParameters
import com.vallavel.alliance.sys.providers.constants.LogzParameters
import com.vallavel.alliance.sys.providers.constants.OneTrustParameters
import com.vallavel.alliance.sys.providers.constants.RoverParameters
import com.vallavel.alliance.sys.providers.constants.SFMCParameters
import com.vallavel.alliance.sys.providers.constants.SeatGeekParameters
import com.vallavel.alliance.sys.providers.constants.StoryTellerParameters
import com.vallavel.alliance.sys.providers.constants.TicketmasterParameters

/**
 * Holds no fields, so every loadEnvironment call re-reads all resources through ResourceProvider
 * and builds a new AllianceEnv from whatever is returned at that moment.
 */
object EnvHelper {
    // Keeps the first six characters and masks the rest
    private fun obfuscateValue(value: String?): String? {
        // Null passes through as null via the safe calls. For a non-null value the first six
        // characters are kept and a fixed run of asterisks is appended, so "abcdefghij" becomes
        // "abcdef" plus the asterisks, and the masked length does not reveal the original length.
        // A non-null value shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException, so every value passed here must be null or at least six
        // characters long.
        return value?.substring(0, 6)?.plus("*******************")
    }

    /**
     * Builds the environment from the string resources
     */
    fun loadEnvironment(): AllianceEnv {
        // Each flag is true only when the resource equals the exact lowercase string "true";
        // "TRUE", "yes" or "1" all read as false. logz has no INCLUDE_ key. It is enabled whenever
        // LOGZ_TOKEN is non-null and not blank, so a null token falls to false through the elvis,
        // and a whitespace-only token also gives false.
        val includes = Includes(
            ticketmaster = ResourceProvider.getString("INCLUDE_TICKETMASTER_SDK", "false") == "true",
            seatGeek = ResourceProvider.getString("INCLUDE_SEATGEEK_SDK", "false") == "true",
            axs = ResourceProvider.getString("INCLUDE_AXS_SDK", "false") == "true",
            adobe = ResourceProvider.getString("INCLUDE_ADOBE_SDK", "false") == "true",
            rover = ResourceProvider.getString("INCLUDE_ROVER_SDK", "false") == "true",
            lava = ResourceProvider.getString("INCLUDE_LAVA_SDK", "false") == "true",
            googleAds = ResourceProvider.getString("INCLUDE_GOOGLE_ADS_SDK", "false") == "true",
            gigya = ResourceProvider.getString("INCLUDE_GIGYA_SDK", "false") == "true",
            fanMaker = ResourceProvider.getString("INCLUDE_FANMAKER_SDK", "false") == "true",
            cueAudio = ResourceProvider.getString("INCLUDE_CUE_AUDIO_SDK", "false") == "true",
            igi = ResourceProvider.getString("INCLUDE_IGOTIT_SDK", "false") == "true",
            oneTrust = ResourceProvider.getString("INCLUDE_ONETRUST_SDK", "false") == "true",
            venueNext = ResourceProvider.getString("INCLUDE_VENUENEXT_SDK", "false") == "true",
            zappar = ResourceProvider.getString("INCLUDE_ZAPPAR_SDK", "false") == "true",
            xenial = ResourceProvider.getString("INCLUDE_XENIAL", "false") == "true",
            rushSports = ResourceProvider.getString("INCLUDE_RUSHSPORTS_SDK", "false") == "true",
            hlsrCarnival = ResourceProvider.getString("INCLUDE_HLSR_CARNIVAL_SDK", "false") == "true",
            sfmc = ResourceProvider.getString("INCLUDE_SALES_FORCE_MARKETING_CLOUD", "false") == "true",
            storyteller = ResourceProvider.getString("INCLUDE_STORYTELLER_SDK", "false") == "true",
            cleeng = ResourceProvider.getString("INCLUDE_CLEENG_SDK", "false") == "true",
            logz = ResourceProvider.getString("LOGZ_TOKEN", null)?.isNotBlank() ?: false,
            crowdplay = ResourceProvider.getString("INCLUDE_CROWDPLAY_SDK", "false") == "true"
        )

        // App and build parameters do not depend on the flags and are read unconditionally.
        val appParameters = loadAppParameters()
        val buildParameters = loadBuildParameters()
        // Every SDK loader takes the already-built includes, so the Includes value must exist
        // before any of them runs, and each consults exactly one flag. Flags such as axs,
        // googleAds, gigya or cleeng only set Includes and have no loader here.
        val roverParameters = loadRoverParameters(includes)
        val adobeParameters = loadAdobeParameters(includes)
        val igiParameters = loadIGIParameters(includes)
        val sfmcParameters = loadSFMCParameters(includes)
        val seatGeekParameters = loadSeatGeekParameters(includes)
        val storyTellerParameters = loadStoryTellerParameters(includes)
        val ticketmasterParameters = loadTicketmasterParameters(includes)
        val lavaParameters = loadLavaParameters(includes)
        val logzParameters = loadLogzParameters(includes)
        val oneTrustParameters = loadOneTrustParameters(includes)
        val crowdPlayParameters = loadCrowdplayParameters(includes)

        // The same includes instance is stored in the environment, so toMap later sees exactly the
        // flags that decided which parameters were loaded.
        return AllianceEnv(
            includes = includes,
            buildParameters = buildParameters,
            appParameters = appParameters,
            roverParameters = roverParameters,
            logzParameters = logzParameters,
            adobeParameters = adobeParameters,
            igiParameters = igiParameters,
            seatgeekParameters = seatGeekParameters,
            storyTellerParameters = storyTellerParameters,
            ticketmasterParameters = ticketmasterParameters,
            lavaParameters = lavaParameters,
            sfmcParameters = sfmcParameters,
            oneTrustParameters = oneTrustParameters,
            crowdplayParameters = crowdPlayParameters
        )
    }

    /**
     * Each value falls back to its hard-coded default only when the resource comes back null. The
     * elvis operator keeps an empty string as is, so a null AUTH_PROVIDER yields "ticketmaster"
     * while an empty one yields "". universalUrlHost is read from ALLIANCE_ADMIN_REST_API_HOST,
     * but toMap writes it under ALLIANCE_UNIVERSAL_URL_HOST, so the key names on the two sides
     * differ.
     */
    private fun loadAppParameters(): AppParameters {
        return AppParameters(
            authProvider = ResourceProvider.getString("AUTH_PROVIDER") ?: "ticketmaster",
            pushProvider = ResourceProvider.getString("PUSH_PROVIDER") ?: "rover",
            linkBuilderBaseUrl = ResourceProvider.getString("LINK_BUILDER_UNIVERSAL_URL") ?: "",
            dynamicLinkHost = ResourceProvider.getString("ALLIANCE_FIREBASE_DYNAMIC_LINK_HOST") ?: "links.example",
            fireStoreCollection = ResourceProvider.getString("ORACLE_FIRESTORE_COLLECTION") ?: "app_users_oracle",
            supportedLanguages = ResourceProvider.getString("ALLIANCE_CONFIG_LANGUAGES") ?: "en",
            universalUrlHost = ResourceProvider.getString("ALLIANCE_ADMIN_REST_API_HOST")
                ?: "https://admin-api.example",
            internalUrlScheme = ResourceProvider.getString("ALLIANCE_INTERNAL_URL_SCHEME")
                ?: "alliance-new-sandbox",
            allianceAuthScheme = ResourceProvider.getString("ALLIANCE_AUTH_SCHEME")
                ?: "alliance-new-sandbox-auth"
        )
    }

    /**
     * Build values are looked up by generated R.string ids rather than by name, and get no
     * fallback here, so whatever ResourceProvider returns for each id is stored unchanged.
     */
    private fun loadBuildParameters(): BuildParameters {
        return BuildParameters(
            appId = ResourceProvider.getString(R.string.ALLIANCE_APP_ID),
            releaseId = ResourceProvider.getString(R.string.ALLIANCE_RELEASE_ID),
            version = ResourceProvider.getString(R.string.ALLIANCE_PRODUCT_VERSION_NUMBER),
            versionCode = ResourceProvider.getString(R.string.ALLIANCE_VERSION_CODE),
            packageName = ResourceProvider.getString(R.string.ALLIANCE_ANDROID_PACKAGE_NAME),
            appDeckName = ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME),
            appLookupKey = ResourceProvider.getString(R.string.APP_LOOKUP_KEY)
        )
    }

    /**
     * All the SDK loaders share this pattern. When the flag is set, every key is read through
     * getStringNotNull; when it is clear, the no-argument constructor supplies the defaults, so
     * keys of disabled SDKs are never looked up. A new field needs both a read here and a matching
     * entry in the Adobe block of toMap, which emits all four values unmasked.
     */
    private fun loadAdobeParameters(includes: Includes): AdobeParameters {
        return if (includes.adobe) {
            AdobeParameters(
                identityDomain = ResourceProvider.getStringNotNull("ADOBE_IDENTITY_DOMAIN"),
                rsid = ResourceProvider.getStringNotNull("ADOBE_RSID"),
                launchCode = ResourceProvider.getStringNotNull("ADOBE_LAUNCH_CODE"),
                teamCode = ResourceProvider.getStringNotNull("ADOBE_TEAM_CODE")
            )
        } else {
            AdobeParameters()
        }
    }


    /**
     * Reads three keys only when includes.storyteller is true; toMap emits all three unmasked.
     */
    private fun loadStoryTellerParameters(includes: Includes): StoryTellerParameters {
        return if (includes.storyteller) {
            StoryTellerParameters(
                associatedDomain = ResourceProvider.getStringNotNull("STORY_TELLER_ASSOCIATED_DOMAIN"),
                sharingAssociatedDomain = ResourceProvider.getStringNotNull("STORY_TELLER_SHARING_ASSOCIATED_DOMAIN"),
                uriScheme = ResourceProvider.getStringNotNull("STORY_TELLER_URI_SCHEME")
            )
        } else {
            StoryTellerParameters()
        }
    }

    /**
     * ROVER_URL_SCHEME is loaded into urlScheme, but toMap emits only the masked token and the two
     * associated domains.
     */
    private fun loadRoverParameters(includes: Includes): RoverParameters {
        return if (includes.rover) {
            RoverParameters(
                token = ResourceProvider.getStringNotNull("ROVER_ACCOUNT_TOKEN"),
                roverAssociatedDomain = ResourceProvider.getStringNotNull("ROVER_ASSOCIATED_DOMAIN"),
                judoAssociatedDomain = ResourceProvider.getStringNotNull("JUDO_ASSOCIATED_DOMAIN"),
                urlScheme = ResourceProvider.getStringNotNull("ROVER_URL_SCHEME")
            )
        } else {
            RoverParameters()
        }
    }

    /**
     * Both OneTrust values are emitted unmasked by toMap.
     */
    private fun loadOneTrustParameters(includes: Includes): OneTrustParameters {
        return if (includes.oneTrust) {
            OneTrustParameters(
                domainIdentifier = ResourceProvider.getStringNotNull("ONETRUST_DOMAIN_IDENTIFIER"),
                storageLocation = ResourceProvider.getStringNotNull("ONETRUST_STORAGE_LOCATION")
            )
        } else {
            OneTrustParameters()
        }
    }

    private fun loadLavaParameters(includes: Includes): LavaParameters {
        return if (includes.lava) {
            LavaParameters(
                lavaAppKey = ResourceProvider.getStringNotNull("LAVA_APP_KEY"),
                lavaClientId = ResourceProvider.getStringNotNull("LAVA_CLIENT_ID")
            )
        } else {
            LavaParameters()
        }
    }


    /**
     * Only clientId is masked in toMap; the instance name, redirect URI and OAuth scheme appear in
     * full.
     */
    private fun loadSeatGeekParameters(includes: Includes): SeatGeekParameters {
        return if (includes.seatGeek) {
            SeatGeekParameters(
                instanceName = ResourceProvider.getStringNotNull("SEATGEEK_INSTANCE_NAME"),
                clientId = ResourceProvider.getStringNotNull("SEATGEEK_CLIENT_ID"),
                redirectUri = ResourceProvider.getStringNotNull("SEATGEEK_REDIRECT_URI"),
                oauthScheme = ResourceProvider.getStringNotNull("SEATGEEK_OAUTH_SCHEME")
            )
        } else {
            SeatGeekParameters()
        }
    }

    /**
     * consumerApiKey is the one Ticketmaster value that toMap masks.
     */
    private fun loadTicketmasterParameters(includes: Includes): TicketmasterParameters {
        return if (includes.ticketmaster) {
            TicketmasterParameters(
                displayName = ResourceProvider.getStringNotNull("TICKETMASTER_DISPLAY_NAME"),
                consumerApiKey = ResourceProvider.getStringNotNull("TICKETMASTER_CONSUMER_API_KEY"),
                urlScheme = ResourceProvider.getStringNotNull("TICKETMASTER_URL_SCHEME")
            )
        } else {
            TicketmasterParameters()
        }
    }

    /**
     * The flag is true only for a non-blank LOGZ_TOKEN, so the token read here has already passed
     * that check. A null listener URL falls back to the listenerUrl of a freshly built default
     * LogzParameters, which keeps that default defined in one place.
     */
    private fun loadLogzParameters(includes: Includes): LogzParameters {
        return if (includes.logz) {
            LogzParameters(
                token = ResourceProvider.getStringNotNull("LOGZ_TOKEN"),
                listenerUrl = ResourceProvider.getString("LOGZ_LISTENER_URL") ?: LogzParameters().listenerUrl
            )
        } else {
            LogzParameters()
        }
    }

    private fun loadIGIParameters(includes: Includes): IGIParameters {
        return if (includes.igi) {
            IGIParameters(
                igiUseSandbox = ResourceProvider.getString("I_GOT_IT_USE_SANDBOX", "false") == "true",
                igiApiKey = ResourceProvider.getString("I_GOT_IT_API_KEY"),
                igiSubdomain = ResourceProvider.getString("I_GOT_IT_SUBDOMAIN")
            )
        } else {
            IGIParameters()
        }
    }

    /**
     * Reads five keys; toMap masks the access token, MID and FCM sender id but shows the app id
     * and endpoint in full.
     */
    private fun loadSFMCParameters(includes: Includes): SFMCParameters {
        return if (includes.sfmc) {
            SFMCParameters(
                appId = ResourceProvider.getStringNotNull("SFMC_APP_ID"),
                accessToken = ResourceProvider.getStringNotNull("SFMC_ACCESS_TOKEN"),
                mid = ResourceProvider.getStringNotNull("SFMC_ACCOUNT_MID"),
                appEndpoint = ResourceProvider.getStringNotNull("SFMC_APP_ENDPOINT"),
                fcmSenderId = ResourceProvider.getStringNotNull("SFMC_FCM_SENDER_ID")
            )
        } else {
            SFMCParameters()
        }
    }

    private fun loadCrowdplayParameters(includes: Includes): CrowdPlayParameters {
        return if (includes.crowdplay) {
            CrowdPlayParameters(
                apiKey = ResourceProvider.getStringNotNull("CROWDPLAY_API_KEY"),
                urlScheme = ResourceProvider.getStringNotNull("CROWDPLAY_URL_SCHEME")
            )
        } else {
            CrowdPlayParameters()
        }
    }


    /**
     * mutableMapOf builds an insertion-ordered LinkedHashMap, so iteration lists the flags first,
     * then app and build values, then each enabled SDK in the order of the blocks below. The base
     * map has no INCLUDE_ entry for logz, whose state shows only through the presence of
     * LOGZ_TOKEN. Disabled SDKs contribute no keys at all rather than null entries. Booleans and
     * strings share the Any? value type.
     */
    fun toMap(env: AllianceEnv): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "INCLUDE_TICKETMASTER_SDK" to env.includes.ticketmaster,
            "INCLUDE_SEATGEEK_SDK" to env.includes.seatGeek,
            "INCLUDE_AXS_SDK" to env.includes.axs,
            "INCLUDE_ADOBE_SDK" to env.includes.adobe,
            "INCLUDE_ROVER_SDK" to env.includes.rover,
            "INCLUDE_LAVA_SDK" to env.includes.lava,
            "INCLUDE_GOOGLE_ADS_SDK" to env.includes.googleAds,
            "INCLUDE_GIGYA_SDK" to env.includes.gigya,
            "INCLUDE_FANMAKER_SDK" to env.includes.fanMaker,
            "INCLUDE_CUE_AUDIO_SDK" to env.includes.cueAudio,
            "INCLUDE_IGOTIT_SDK" to env.includes.igi,
            "INCLUDE_ONETRUST_SDK" to env.includes.oneTrust,
            "INCLUDE_VENUENEXT_SDK" to env.includes.venueNext,
            "INCLUDE_ZAPPAR_SDK" to env.includes.zappar,
            "INCLUDE_XENIAL" to env.includes.xenial,
            "INCLUDE_RUSHSPORTS_SDK" to env.includes.rushSports,
            "INCLUDE_HLSR_CARNIVAL_SDK" to env.includes.hlsrCarnival,
            "INCLUDE_SALES_FORCE_MARKETING_CLOUD" to env.includes.sfmc,
            "INCLUDE_STORYTELLER_SDK" to env.includes.storyteller,
            "INCLUDE_CLEENG_SDK" to env.includes.cleeng,
            "INCLUDE_CROWDPLAY_SDK" to env.includes.crowdplay,
            "AUTH_PROVIDER" to env.appParameters.authProvider,
            "PUSH_PROVIDER" to env.appParameters.pushProvider,
            "LINK_BUILDER_UNIVERSAL_URL" to env.appParameters.linkBuilderBaseUrl,
            "ALLIANCE_UNIVERSAL_URL_HOST" to env.appParameters.universalUrlHost,
            "ALLIANCE_CONFIG_LANGUAGES" to env.appParameters.supportedLanguages,
            "ALLIANCE_FIREBASE_DYNAMIC_LINK_HOST" to env.appParameters.dynamicLinkHost,
            "ORACLE_FIRESTORE_COLLECTION" to env.appParameters.fireStoreCollection,
            "ALLIANCE_INTERNAL_URL_SCHEME" to env.appParameters.internalUrlScheme,
            "ALLIANCE_AUTH_SCHEME" to env.appParameters.allianceAuthScheme,
            "ALLIANCE_APP_ID" to env.buildParameters.appId,
            "ALLIANCE_RELEASE_ID" to env.buildParameters.releaseId,
            "ALLIANCE_PRODUCT_VERSION_NUMBER" to env.buildParameters.version,
            "ALLIANCE_VERSION_CODE" to env.buildParameters.versionCode,
            "ALLIANCE_ANDROID_PACKAGE_NAME" to env.buildParameters.packageName,
            "ALLIANCE_APP_DECK_NAME" to env.buildParameters.appDeckName,
            "APP_LOOKUP_KEY" to env.buildParameters.appLookupKey
        )

        // Each block below is guarded by the same flag that decided loading, so the parameters it
        // reads were filled from resources rather than left at constructor defaults. Keys are
        // distinct across all blocks and the base map, so putAll never overwrites an earlier
        // entry.
        if (env.includes.oneTrust) {
            map.putAll(
                mapOf(
                    "ONETRUST_STORAGE_LOCATION" to env.oneTrustParameters.storageLocation,
                    "ONETRUST_DOMAIN_IDENTIFIER" to env.oneTrustParameters.domainIdentifier
                )
            )
        }

        // Only the account token is masked here.
        if (env.includes.rover) {
            map.putAll(
                mapOf(
                    "ROVER_ACCOUNT_TOKEN" to obfuscateValue(env.roverParameters.token),
                    "ROVER_ASSOCIATED_DOMAIN" to env.roverParameters.roverAssociatedDomain,
                    "JUDO_ASSOCIATED_DOMAIN" to env.roverParameters.judoAssociatedDomain
                )
            )
        }

        if (env.includes.adobe) {
            map.putAll(
                mapOf(
                    "ADOBE_IDENTITY_DOMAIN" to env.adobeParameters.identityDomain,
                    "ADOBE_RSID" to env.adobeParameters.rsid,
                    "ADOBE_LAUNCH_CODE" to env.adobeParameters.launchCode,
                    "ADOBE_TEAM_CODE" to env.adobeParameters.teamCode
                )
            )
        }

        // igiSubdomain is not emitted. igiApiKey may be null here, and then it stays null after
        // masking.
        if (env.includes.igi) {
            map.putAll(
                mapOf(
                    "I_GOT_IT_USE_SANDBOX" to env.igiParameters.igiUseSandbox,
                    "I_GOT_IT_API_KEY" to obfuscateValue(env.igiParameters.igiApiKey)
                )
            )
        }

        if (env.includes.lava) {
            map.putAll(
                mapOf(
                    "LAVA_APP_KEY" to obfuscateValue(env.lavaParameters.lavaAppKey),
                    "LAVA_CLIENT_ID" to obfuscateValue(env.lavaParameters.lavaClientId)
                )
            )
        }


        if (env.includes.seatGeek) {
            map.putAll(
                mapOf(
                    "SEATGEEK_INSTANCE_NAME" to env.seatgeekParameters.instanceName,
                    "SEATGEEK_CLIENT_ID" to obfuscateValue(env.seatgeekParameters.clientId),
                    "SEATGEEK_REDIRECT_URI" to env.seatgeekParameters.redirectUri,
                    "SEATGEEK_OAUTH_SCHEME" to env.seatgeekParameters.oauthScheme
                )
            )
        }

        if (env.includes.sfmc) {
            map.putAll(
                mapOf(
                    "SFMC_APP_ID" to env.sfmcParameters.appId,
                    "SFMC_ACCESS_TOKEN" to obfuscateValue(env.sfmcParameters.accessToken),
                    "SFMC_ACCOUNT_MID" to obfuscateValue(env.sfmcParameters.mid),
                    "SFMC_APP_ENDPOINT" to env.sfmcParameters.appEndpoint,
                    "SFMC_FCM_SENDER_ID" to obfuscateValue(env.sfmcParameters.fcmSenderId)
                )
            )
        }

        if (env.includes.ticketmaster) {
            map.putAll(
                mapOf(
                    "TICKETMASTER_DISPLAY_NAME" to env.ticketmasterParameters.displayName,
                    "TICKETMASTER_CONSUMER_API_KEY" to obfuscateValue(env.ticketmasterParameters.consumerApiKey),
                    "TICKETMASTER_URL_SCHEME" to env.ticketmasterParameters.urlScheme
                )
            )
        }

        if (env.includes.storyteller) {
            map.putAll(
                mapOf(
                    "STORY_TELLER_ASSOCIATED_DOMAIN" to env.storyTellerParameters.associatedDomain,
                    "STORY_TELLER_SHARING_ASSOCIATED_DOMAIN" to env.storyTellerParameters.sharingAssociatedDomain,
                    "STORY_TELLER_URI_SCHEME" to env.storyTellerParameters.uriScheme
                )
            )
        }

        if (env.includes.logz) {
            map.putAll(
                mapOf(
                    "LOGZ_TOKEN" to obfuscateValue(env.logzParameters.token)
                )
            )
        }

        if (env.includes.crowdplay) {
            map.putAll(
                mapOf(
                    "CROWDPLAY_API_KEY" to env.crowdplayParameters.apiKey
                )
            )
        }

        // The return type is the read-only Map interface; the object itself is the LinkedHashMap
        // built above.
        return map
    }
}
