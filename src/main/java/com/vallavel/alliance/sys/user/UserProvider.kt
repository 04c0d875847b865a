package com.vallavel.alliance.sys.user

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.user.constants.UserKey

/**
 * The signed-in user: the saved local data and the user's remote document (kept in memory,
 * see FirebaseFirestoreProvider).
 */
object UserProvider {
    private var user: User? = null

    @JvmField
    var firebaseUserData: MutableMap<String, Any?> = mutableMapOf()

    @JvmField
    var localUserData: MutableMap<String, Any?> = mutableMapOf()

    /** Loads the saved user; called at each start, so the remote document starts empty. */
    @JvmStatic
    fun init(context: Context) {
        val loaded = User.load(context)
        user = loaded
        firebaseUserData = loaded.firebaseUserData
        localUserData = loaded.localUserData
    }

    @JvmStatic
    fun getUser(): User = user ?: run {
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
        User.save(getUser())
    }

    /** "user_properties.logged_in" of the document. */
    @JvmStatic
    var loggedIn: Boolean
        get() = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] == true
        set(value) {
            firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] = value
        }

    /** The providers signed into, comma separated ("user_properties.logged_into"). */
    @JvmStatic
    val loggedInto: String?
        get() = firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string).getAsString(UserKey.UserProperties.LOGGED_INTO.string)

    @JvmStatic
    fun getAccessTokenForAuthProvider(provider: String): String? =
        firebaseUserData.getAsMap(provider).getAsString("access_token")

    @JvmStatic
    fun getRefreshTokenForAuthProvider(provider: String): String? =
        firebaseUserData.getAsMap(provider).getAsString("refresh_token")

    /** The user's tags; none are kept here. */
    @JvmStatic
    fun getTags(): List<String> = emptyList()

    // part 7: the app's properties
    @JvmStatic
    fun notificationsEnabled(): Boolean =
        NotificationManagerCompat.from(CoreModule.getAppContext()).areNotificationsEnabled()

    @JvmStatic
    fun locationEnabled(): Boolean = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { ContextCompat.checkSelfPermission(CoreModule.getAppContext(), it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    val accessTags: List<String>
        get() = getUser().accessTags

    /** The blocks' keys of the document ("app.blocks"). */
    @JvmStatic
    val blocks: Map<String, Any?>
        get() = firebaseUserData.getAsMap(UserKey.Base.APP.string).getAsMap(UserKey.App.BLOCKS.string)
}
