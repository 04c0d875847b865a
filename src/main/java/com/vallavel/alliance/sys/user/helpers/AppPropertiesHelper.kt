/*
 * Keeps the APP section of the cached user document in step with Firestore, and sends only the
 * fields whose values have changed. Most methods read the APP sub-map from
 * UserProvider.firebaseUserData and compare a fresh value against it. When the value differs, they
 * write it into that map, store the map back under the APP key, and dispatch
 * UpdateFirestoreUserDataWithFieldPaths on the main store, keyed by paths from
 * UserKey.App.getUpdateKey. updateLastOpened and updateLastConfigUpdate skip the comparison and
 * the cache. updateFirebaseTags also saves a derived value into local user data.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.getAsList
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.extensions.getAsMutableList
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.extensions.getAsNullableBoolean
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.hivemind.util.HiveMindHelper
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.util.DateUtil
import com.google.firebase.firestore.FieldValue
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own; each method reads and writes UserProvider's maps and CoreModule's
 * store.
 */
object AppPropertiesHelper {

    // APP - Static Data
    fun updateStaticAppProperties() {
        // This map is both the baseline for every comparison below and the place new values land;
        // it is put back into firebaseUserData only if at least one field changed.
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        // Gathers only the changed fields, keyed by field path, so the Firestore write is partial
        // and unchanged values are never resent.
        val appPropertiesUpdate: MutableMap<String, Any?> = mutableMapOf()

        val allianceProductVersionNumber: String = ResourceProvider.getString(R.string.ALLIANCE_PRODUCT_VERSION_NUMBER)

        val notificationOn = UserProvider.notificationsEnabled()
        val locationOn = UserProvider.locationEnabled()
        val locale = Locale.getDefault().toString()
        val accessTags = UserProvider.accessTags
        val lastConfigUpdate = AdminDataProvider.mCurrentPublishedAt
        val connectionType = FRConnectivityManager.get().getCurrentNetworkString()
        val language = LanguageProvider.getCurrentLanguage()
        val buildName = PackageUtils.getAppBuildName()
        val carrierName = DeviceUtil.getCurrentCellNetwork()
        val blocks = UserProvider.blocks
        val buildId = CoreModule.env.buildParameters.releaseId

        // Each block follows the same pattern: compare the fresh value with the cached one, and on
        // a difference update the cache and add the path to the update. For example, a cached
        // version "1.2" and a resource value "1.3" put "1.3" into both maps; equal values add
        // nothing.
        if (allianceProductVersionNumber != appPropertiesFirebase.getAsString(UserKey.App.VERSION.string)) {
            appPropertiesFirebase[UserKey.App.VERSION.string] = allianceProductVersionNumber
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.VERSION.string)] = allianceProductVersionNumber
        }

        if (notificationOn != appPropertiesFirebase.getAsNullableBoolean(UserKey.App.NOTIFICATIONS_ON.string)) {
            appPropertiesFirebase[UserKey.App.NOTIFICATIONS_ON.string] = notificationOn
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.NOTIFICATIONS_ON.string)] = notificationOn
        }

        if (locationOn != appPropertiesFirebase.getAsNullableBoolean(UserKey.App.LOCATION_ON.string)) {
            appPropertiesFirebase[UserKey.App.LOCATION_ON.string] = locationOn
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.LOCATION_ON.string)] = locationOn
        }

        // The OS value is a constant, so once the cached field reads "android" this block adds
        // nothing on later calls.
        if ("android" != appPropertiesFirebase.getAsString(UserKey.App.OS.string)) {
            appPropertiesFirebase[UserKey.App.OS.string] = "android"
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.OS.string)] = "android"
        }

        if (buildId != appPropertiesFirebase.getAsString(UserKey.App.RELEASE_ID.string)) {
            appPropertiesFirebase[UserKey.App.RELEASE_ID.string] = buildId
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.RELEASE_ID.string)] = buildId
        }

        if (locale != appPropertiesFirebase.getAsString(UserKey.App.LOCALE.string)) {
            appPropertiesFirebase[UserKey.App.LOCALE.string] = locale
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.LOCALE.string)] = locale
        }

        if (connectionType != appPropertiesFirebase.getAsString(UserKey.App.CONNECTION_TYPE.string)) {
            appPropertiesFirebase[UserKey.App.CONNECTION_TYPE.string] = connectionType
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.CONNECTION_TYPE.string)] = connectionType
        }

        if (language != appPropertiesFirebase.getAsString(UserKey.App.LANGUAGE.string)) {
            appPropertiesFirebase[UserKey.App.LANGUAGE.string] = language
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.LANGUAGE.string)] = language
        }

        if (buildName != appPropertiesFirebase.getAsString(UserKey.App.BUILD_NAME.string)) {
            appPropertiesFirebase[UserKey.App.BUILD_NAME.string] = buildName
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.BUILD_NAME.string)] = buildName
        }

        if (carrierName != appPropertiesFirebase.getAsString(UserKey.App.CARRIER_NAME.string)) {
            appPropertiesFirebase[UserKey.App.CARRIER_NAME.string] = carrierName
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.CARRIER_NAME.string)] = carrierName
        }

        // The value written here is AdminDataProvider.mCurrentPublishedAt as it stands, while
        // updateLastConfigUpdate writes the parsed form of its argument to the same path.
        if (lastConfigUpdate != appPropertiesFirebase.getAsString(UserKey.App.LAST_CONFIG_UPDATE.string)) {
            appPropertiesFirebase[UserKey.App.LAST_CONFIG_UPDATE.string] = lastConfigUpdate
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.LAST_CONFIG_UPDATE.string)] = lastConfigUpdate
        }

        // The key comes from UserKey.Shared, yet its path is built with UserKey.App.getUpdateKey
        // like the APP fields around it.
        if (accessTags != appPropertiesFirebase.getAsList(UserKey.Shared.ACCESS_TAGS.string)) {
            appPropertiesFirebase[UserKey.Shared.ACCESS_TAGS.string] = accessTags
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.Shared.ACCESS_TAGS.string)] = accessTags
        }

        // The whole blocks map is compared and, on any difference, sent in full; updateBlockKey
        // and removeBlockKey touch one entry at a time.
        if (blocks != appPropertiesFirebase.getAsMutableMap(UserKey.App.BLOCKS.string)) {
            appPropertiesFirebase[UserKey.App.BLOCKS.string] = blocks
            appPropertiesUpdate[UserKey.App.getUpdateKey(UserKey.App.BLOCKS.string)] = blocks
        }

        // When nothing differs, neither the cache nor Firestore is touched, so repeated calls with
        // the same device state write nothing.
        if (appPropertiesUpdate.isNotEmpty()) {
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            // All collected fields go out as one action, so they are written together rather than
            // field by field.
            dispatchMainThread(CoreModule.mainStore, UpdateFirestoreUserDataWithFieldPaths(appPropertiesUpdate))
        }
    }

    /**
     * No comparison and no cache update: every call writes the current device time.
     */
    fun updateLastOpened() {
        val updateWithFieldPaths =
            mutableMapOf(UserKey.App.getUpdateKey(UserKey.App.LAST_OPENED.string) to Date())
        dispatchMainThread(CoreModule.mainStore, UpdateFirestoreUserDataWithFieldPaths(updateWithFieldPaths))
    }

    /**
     * Unlike the other methods, this one writes straight through FirebaseFirestoreProvider, not
     * through the store, and leaves firebaseUserData unchanged. The cached LAST_CONFIG_UPDATE that
     * updateStaticAppProperties compares against therefore keeps its earlier value.
     */
    fun updateLastConfigUpdate(newUpdate: String) {
        val parsedUpdate = DateUtil.parseConfigDate(newUpdate)
        val updateWithFieldPaths =
            mapOf(UserKey.App.getUpdateKey(UserKey.App.LAST_CONFIG_UPDATE.string) to parsedUpdate)
        FirebaseFirestoreProvider.updateWithFieldPaths(updateWithFieldPaths)
    }

    fun updateSubscribedNotificationChannels(channels: List<String>) {
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        val subscribedChannelsFirebase: List<String> = appPropertiesFirebase.getAsMutableList(UserKey.App.PUSH_TOPICS.string)

        // List equality depends on order, so the same channels in a different order count as a
        // change and are written again.
        if (subscribedChannelsFirebase != channels) {
            appPropertiesFirebase[UserKey.App.PUSH_TOPICS.string] = channels
            // The cache is updated before the dispatch, so a second call with the same list finds
            // it equal and sends nothing.
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.PUSH_TOPICS.string) to channels
                    )
                )
            )
        }
    }

    fun updatePrivacyState(catMap: Map<String, Long>) {
        val appPropertiesFirebase: MutableMap<String, Any?> = UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)

        // With oneTrust included, an empty category map is ignored and cannot clear a stored
        // state. Without it, an empty map is compared like any other and can be written.
        if (CoreModule.env.includes.oneTrust && catMap.isEmpty()) {
            return
        }

        // Map equality ignores key order, so the unsorted input compares correctly against the
        // stored copy. That copy is sorted by key, for example {"b":1,"a":0} becomes
        // {"a":0,"b":1}, and the same map on a later call causes no rewrite.
        if (appPropertiesFirebase.getAsMap(UserKey.App.PRIVACY_STATE.string) != catMap) {
            appPropertiesFirebase[UserKey.App.PRIVACY_STATE.string] = catMap.toSortedMap()
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.PRIVACY_STATE.string) to catMap.toSortedMap()
                    )
                )
            )
        }
    }

    /**
     * The callback receives true when an update was dispatched and false when the cached value
     * already matched. It runs right after the dispatch, so true does not mean the Firestore write
     * has completed.
     */
    fun updateBlockKey(key: String, data: String, callback: (success: Boolean) -> Unit = {}) {
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        val blocksFirebase: MutableMap<String, Any?> =
            appPropertiesFirebase.getAsMutableMap(UserKey.App.BLOCKS.string)

        if (data != blocksFirebase.getAsString(key)) {
            blocksFirebase[key] = data
            appPropertiesFirebase[UserKey.App.BLOCKS.string] = blocksFirebase
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            // Only the one entry is addressed, by joining the blocks key and the block key with a
            // dot, so the other block entries are not rewritten.
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.BLOCKS.string + "." + key) to data
                    )
                )
            )
            callback(true)
        } else {
            callback(false)
        }
    }

    /**
     * FieldValue.delete() removes just this entry in Firestore while the local copy drops the same
     * key. The callback receives false, and nothing is sent, when the key is absent from the
     * cache.
     */
    fun removeBlockKey(key: String, callback: (success: Boolean) -> Unit = {}) {
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        val blocksFirebase: MutableMap<String, Any?> =
            appPropertiesFirebase.getAsMutableMap(UserKey.App.BLOCKS.string)

        // containsKey is true even for a key mapped to null, so such an entry is still removed and
        // a delete is sent.
        if (blocksFirebase.containsKey(key)) {
            blocksFirebase.remove(key)
            appPropertiesFirebase[UserKey.App.BLOCKS.string] = blocksFirebase
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(mutableMapOf(
                    UserKey.App.getUpdateKey(UserKey.App.BLOCKS.string + "." + key) to FieldValue.delete()
                )))
            callback(true)
        } else {
            callback(false)
        }
    }

    fun updateDebugVerbosity(verbosity: LoggingVerbosity) {
        val appPropertiesFirebase: MutableMap<String, Any?> = UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        // The cache holds verbosity.level rather than the enum, and a dispatch happens only when
        // that level changes.
        if (appPropertiesFirebase.getAsString(UserKey.App.LOGGING_VERBOSITY.string) != verbosity.level) {
            appPropertiesFirebase[UserKey.App.LOGGING_VERBOSITY.string] = verbosity.level
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(CoreModule.mainStore, UpdateFirestoreUserDataWithFieldPaths(mutableMapOf(
                    UserKey.App.getUpdateKey(UserKey.App.LOGGING_VERBOSITY.string) to verbosity.level
                )))
        }
    }

    fun updateHiveMindTags(tags: List<String>) {
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)

        // The comparison depends on order: the same tags in a new order are written again.
        if (appPropertiesFirebase.getAsList(UserKey.App.HIVEMIND_TAGS.string) != tags) {
            appPropertiesFirebase[UserKey.App.HIVEMIND_TAGS.string] = tags
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.HIVEMIND_TAGS.string) to tags
                    )
                )
            )
        }
    }

    fun updateRuleTags(ruleTags: List<String?>) {
        val appPropertiesFirebase: MutableMap<String, Any?> =
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        // Nulls are dropped before both the comparison and the write. Input [null, "a"] against a
        // cached ["a"] therefore sends nothing.
        val filteredRuleTags = ruleTags.filterNotNull()

        if (appPropertiesFirebase.getAsList(UserKey.App.RULE_TAGS.string) != filteredRuleTags) {
            appPropertiesFirebase[UserKey.App.RULE_TAGS.string] = filteredRuleTags
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.RULE_TAGS.string) to filteredRuleTags
                    )
                )
            )
        }
    }

    fun updateFirebaseTags(firebaseTags: List<String?>) {
        val appPropertiesFirebase: MutableMap<String, Any?> = UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.APP.string)
        val appPropertiesLocal: MutableMap<String, Any?> = UserProvider.localUserData.getAsMutableMap(UserKey.Base.APP.string)
        val filteredFirebaseTags = firebaseTags.filterNotNull()

        // Only the raw remote config tags are compared, so the derived audience values are
        // recomputed only when those tags change.
        if (appPropertiesFirebase.getAsList(UserKey.App.REMOTECONFIG_TAGS.string) != filteredFirebaseTags) {
            // Audiences are derived from the filtered tags once and reused for both the cache and
            // the Firestore update, so the two always match.
            val audiences = HiveMindHelper.humanizeListOfFBTagsToList(filteredFirebaseTags)
            appPropertiesFirebase[UserKey.App.REMOTECONFIG_TAGS.string] = filteredFirebaseTags
            appPropertiesFirebase[UserKey.App.AUDIENCES.string] = audiences
            // This string form goes only into local user data and is never sent to Firestore.
            appPropertiesLocal[UserKey.App.URL_AUDIENCES.string] =
                HiveMindHelper.humanizeListOfFBTagsToString(filteredFirebaseTags, true)

            UserProvider.localUserData[UserKey.Base.APP.string] = appPropertiesLocal
            // save() is called after the local map is stored back, so the new URL_AUDIENCES value
            // is in localUserData when it runs.
            UserProvider.save()
            UserProvider.firebaseUserData[UserKey.Base.APP.string] = appPropertiesFirebase

            // Tags and audiences go in one action, so they are written as a single update rather
            // than two.
            dispatchMainThread(
                CoreModule.mainStore,
                UpdateFirestoreUserDataWithFieldPaths(
                    mutableMapOf(
                        UserKey.App.getUpdateKey(UserKey.App.REMOTECONFIG_TAGS.string) to filteredFirebaseTags,
                        UserKey.App.getUpdateKey(UserKey.App.AUDIENCES.string) to audiences,
                    )
                )
            )
        }
    }
}
