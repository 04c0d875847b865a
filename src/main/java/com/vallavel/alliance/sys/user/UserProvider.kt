/*
 * Holds the current user in memory: a loaded User plus two maps, the remote document and the local
 * data, which init takes from it. Most getters read entries of the remote document through the
 * getAs* helpers, using UserKey names. They read the map on each call, so they see any value
 * written into it since. getUser loads the user on first use when init has not run.
 */
package com.vallavel.alliance.sys.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsList
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.user.constants.UserKey

/**
 * The signed-in user: the saved local data and the user's remote document (kept in memory,
 * see FirebaseFirestoreProvider).
 */
object UserProvider {
    /**
     * Null until init runs; getUser fills it on demand.
     */
    private var user: User? = null

    /**
     * Reassigned by init, so a map taken earlier from getFirebaseUserData may no longer be the
     * current one.
     */
    @JvmField
    var firebaseUserData: MutableMap<String, Any?> = mutableMapOf()

    @JvmField
    var localUserData: MutableMap<String, Any?> = mutableMapOf()

    /** Loads the saved user; called at each start, so the remote document starts empty. */
    @JvmStatic
    fun init(context: Context) {
        // All three fields come from the same loaded user, so the maps match the user that getUser
        // returns.
        val loaded = User.load(context)
        user = loaded
        firebaseUserData = loaded.firebaseUserData
        localUserData = loaded.localUserData
    }

    @JvmStatic
    fun getUser(): User = user ?: run {
        // With no earlier init, the application context is used; the !! holds because init always
        // sets user.
        init(CoreModule.getAppContext())
        user!!
    }

    @JvmStatic
    fun getFirebaseUserData(): MutableMap<String, Any?> = firebaseUserData

    @JvmStatic
    fun getLocalUserData(): MutableMap<String, Any?> = localUserData

    /** Saves the local data at once, forced or not. */
    @JvmStatic
    @JvmOverloads
    fun save(force: Boolean = false) {
        // Goes through getUser, so it loads the user first when none is in memory, then hands it
        // to User.save.
        User.save(getUser())
    }

    /** "user_properties.logged_in" of the document. */
    @JvmStatic
    var loggedIn: Boolean
        get() = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] == true
        set(value) {
            // Through the getter's comparison with true, a missing, null or non-Boolean value
            // reads as false; the setter writes into the nested user_properties map.
            firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] = value
        }

    /** The providers signed into, comma separated ("user_properties.logged_into"). */
    @JvmStatic
    val loggedInto: String?
        get() = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string).getAsString(UserKey.UserProperties.LOGGED_INTO.string)

    /**
     * Tokens sit under a top-level entry named after the provider; for example, provider "x" is
     * read from x.access_token.
     */
    @JvmStatic
    fun getAccessTokenForAuthProvider(provider: String): String? =
        firebaseUserData.getAsMap(provider).getAsString("access_token")

    /**
     * Same layout as the access token, under the key refresh_token.
     */
    @JvmStatic
    fun getRefreshTokenForAuthProvider(provider: String): String? =
        firebaseUserData.getAsMap(provider).getAsString("refresh_token")

    /** The user's tags; none are kept here. */
    @JvmStatic
    fun getTags(): List<String> = emptyList()

    // The app's properties
    @JvmStatic
    fun notificationsEnabled(): Boolean =
        NotificationManagerCompat.from(CoreModule.getAppContext()).areNotificationsEnabled()

    /**
     * True when either fine or coarse location is granted; this and notificationsEnabled read live
     * system state, not the document.
     */
    @JvmStatic
    fun locationEnabled(): Boolean = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(CoreModule.getAppContext(), it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Read from the loaded User, not the remote document, so it may load the user first.
     */
    @JvmStatic
    val accessTags: List<String>
        get() = getUser().accessTags

    /** The blocks' keys of the document ("app.blocks"). */
    @JvmStatic
    val blocks: Map<String, Any?>
        get() = firebaseUserData.getAsMap(UserKey.Base.APP.string).getAsMap(UserKey.App.BLOCKS.string)

    // What the SDK providers and the remote logger read of the user's document
    @JvmStatic
    val isLoggedIn: Boolean
        get() = loggedIn

    /**
     * Shared by the name getters below, which all read string entries under user_properties.
     */
    private fun property(key: String) = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string).getAsString(key)

    @JvmStatic val firstName: String? get() = property(User.UserParams.FIRST_NAME)
    @JvmStatic val lastName: String? get() = property(User.UserParams.LAST_NAME)
    @JvmStatic val email: String? get() = property(User.UserParams.EMAIL)
    @JvmStatic val ticketingId: String? get() = property(User.UserParams.TICKETING_ID)
    /**
     * These two keys are written out here rather than taken from User.UserParams.
     */
    @JvmStatic val locationState: String? get() = property("location_state")
    @JvmStatic val locationCountry: String? get() = property("location_country")

    /**
     * The device ids sit at the top level of the document, not under user_properties.
     */
    @JvmStatic val adId: String? get() = firebaseUserData.getAsString(UserKey.Base.ADVERTISING_ID.string)
    @JvmStatic val installationId: String? get() = firebaseUserData.getAsString(UserKey.Base.INSTALLATION_ID.string)
    @JvmStatic val analyticsId: String? get() = firebaseUserData.getAsString(UserKey.Base.ANALYTICS_ID.string)
    @JvmStatic val firebaseId: String? get() = firebaseUserData.getAsString(UserKey.Base.FIREBASE_ID.string)
    @JvmStatic val fcmToken: String? get() = firebaseUserData.getAsString(UserKey.Base.FCM_TOKEN.string)

    /**
     * Lists live under the app entry: app.push_topics here and app.audiences below.
     */
    @JvmStatic
    val pushTopics: List<String>
        get() = firebaseUserData.getAsMap(UserKey.Base.APP.string).getAsList(UserKey.App.PUSH_TOPICS.string)

    @JvmStatic
    fun getAudiences(): List<String> = firebaseUserData.getAsMap(UserKey.Base.APP.string).getAsList(UserKey.App.AUDIENCES.string)

    /** The user's consent by category ("app.privacy_state"). */
    @JvmStatic
    fun getPrivacyState(): Map<String, Any?> =
        firebaseUserData.getAsMap(UserKey.Base.APP.string).getAsMap(UserKey.App.PRIVACY_STATE.string)
}
