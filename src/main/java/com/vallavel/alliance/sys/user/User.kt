/*
 * Holds one device's user state and persists it in the private "alliance_user" SharedPreferences.
 * load reads the stored fields, builds a User, then stamps localUserData with current environment
 * values, and save writes the same five fields back. Some other properties are computed once per
 * instance on first access, and others are read fresh from providers on every access.
 * firebaseUserData is neither loaded nor saved, so it lasts only as long as the instance.
 */
package com.vallavel.alliance.sys.user

import android.content.Context
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsList
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.extensions.serializeToStringMap
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.user.helpers.UserHelper
import com.vallavel.alliance.sys.user.models.ProviderData
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.android.PackageUtils

data class User constructor(
    var deviceId: String? = null,
    var isLoggedIn: Boolean = false,
    var userModelVersion: Int = 0,
    var userData: Map<String, ProviderData> = mutableMapOf(),
    var localUserData: MutableMap<String, Any?> = mutableMapOf(),
    var firebaseUserData: MutableMap<String, Any?> = mutableMapOf()
) {

    /**
     * Preference key names; load and save use only DEVICE_ID, IS_LOGGED_IN, LOCAL_DATA,
     * USER_MODEL_VERSION and PROVIDER_DATA.
     */
    object UserParams {
        const val DEVICE_ID = "device_id"
        const val ANALYTICS_ID = "analytics_id"
        const val INSTALLATION_ID = "installation_id"
        const val IS_LOGGED_IN = "is_logged_in"
        const val IS_LOGGED_IN_LEGACY = "is_logged_in_legacy"
        const val LOCAL_DATA = "local_data"
        const val USER_ID = "user_id"
        const val SUBSCRIBER_ID = "subscriber_id"
        const val TICKETING_ID = "ticketing_id"
        const val CLEENG_TOKEN = "alliance_cleeng_token"
        const val SUBSCRIBER_PLAN_CODES = "subscriber_plan_codes"
        const val EMAIL = "email"
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val ACCESS_TAGS = "accessTags"
        const val USER_MODEL_VERSION = "user_model_version"
        const val PROVIDER_DATA = "provider_data"
    }

    /**
     * camelCase forms of several of the UserParams names.
     */
    object UserData {
        const val CLEENG_TOKEN = "allianceCleengToken"
        const val USER_TOKEN = "userToken"
        const val SUBSCRIBER_ID = "subscriberId"
        const val TICKETING_ID = "ticketingId"
        const val SUBSCRIBER_PLANCODES = "subscriberPlanCodes"
        const val EMAIL = "email"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
    }

    companion object {
        @JvmStatic
        fun load(context: Context): User {

            val prefs = context.getSharedPreferences("alliance_user", Context.MODE_PRIVATE)
            val isLoggedIn = prefs.getBoolean(UserParams.IS_LOGGED_IN, false)
            // A missing key passes null to the helpers, so a fresh install depends on how they
            // treat null.
            val localUserData = UserHelper.deserializeFromString(prefs.getString(UserParams.LOCAL_DATA, null))
            val providerData = UserHelper.deserializeProviderDataFromString(prefs.getString(UserParams.PROVIDER_DATA, null))
            val userModelVersion = prefs.getInt(UserParams.USER_MODEL_VERSION, 0)
            // The fallback UUID is used only when no device_id is stored; until save runs, every
            // load asks for it again.
            val deviceId = prefs.getString(UserParams.DEVICE_ID, GeneralUtils.getDeviceUUID())

            // firebaseUserData starts empty here, so accessTags reads an empty map until something
            // fills it.
            val instance = User(deviceId = deviceId, isLoggedIn = isLoggedIn, localUserData = localUserData, userModelVersion = userModelVersion, userData = providerData)
            // These writes replace any values deserialized under the same keys, so the stored
            // copies are always overwritten on load. Values from getters such as language are a
            // snapshot taken now and do not follow later changes.
            instance.localUserData["language"] = instance.language
            instance.localUserData["releaseId"] = instance.releaseId
            instance.localUserData["privacyString"] = instance.privacyString
            instance.localUserData["lastUpdatedAt"] = instance.lastUpdatedAt
            instance.localUserData["appBuildName"] = instance.appBuildName
            instance.localUserData["adobeSiteName"] = instance.adobeSiteName
            instance.localUserData["adobeRsid"] = instance.adobeRsid
            return instance
        }

        @JvmStatic
        fun save(user: User, context: Context = CoreModule.getAppContext()) {
            // apply() commits to memory at once and writes to disk in the background.
            // localUserData is saved together with the values that load stamped into it.
            context.getSharedPreferences("alliance_user", Context.MODE_PRIVATE)
                .edit()
                .putString(UserParams.DEVICE_ID, user.deviceId)
                .putBoolean(UserParams.IS_LOGGED_IN, user.isLoggedIn)
                .putString(UserParams.LOCAL_DATA, serializeToStringMap(user.localUserData))
                .putInt(UserParams.USER_MODEL_VERSION, user.userModelVersion)
                .putString(UserParams.PROVIDER_DATA, UserHelper.serializeToString(user.userData))
                .apply()
        }
    }

    /**
     * lazy runs the lookup once per User instance on first access and caches the result.
     */
    val releaseId: String by lazy {
        ResourceProvider.getStringNotNull("ALLIANCE_RELEASE_ID")
    }

    val adobeSiteName: String? by lazy {
        ResourceProvider.getString("ADOBE_TEAM_CODE")
    }

    val adobeRsid: String? by lazy {
        ResourceProvider.getString("ADOBE_RSID")
    }

    /**
     * Built as deck name, a space, then version information, for example "Deck" and "1.2" give
     * "Deck 1.2".
     */
    val appBuildName: String by lazy {
        ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME) + " " + PackageUtils.getVersionInformation(CoreModule.getAppContext())
    }

    /**
     * Unlike the lazy properties, these getters query their provider again on every access.
     */
    val language: String
        get() = LanguageProvider.getCurrentLanguage()

    val lastUpdatedAt: String
        get() = AdminDataProvider.mCurrentPublishedAt.toString()

    val privacyString:String
        get()  = AlliancePrivacyUtil.getPrivacyString()

    /**
     * Finds the map stored under the app key in firebaseUserData, then reads the access tags list
     * from it.
     */
    val accessTags:List<String>
        get() = getAsMap(
            firebaseUserData,
            UserKey.Base.APP.getString()
        ).getAsList(
            UserKey.Shared.ACCESS_TAGS.getString()
        )

    /**
     * Delegates to UserProvider rather than reading this instance's own maps.
     */
    val tags: List<String>
        get() = UserProvider.getTags()
}
