package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.user.UserProvider

/**
 * Holds the app's SSO auth provider. It starts with [DefaultSSOAuthProvider]; an SDK provider that
 * signs users in replaces it.
 */
object SSOProvider {
    @JvmStatic
    var ssoAuthProvider: SSOAuthProvider = DefaultSSOAuthProvider()

    /** Puts the default provider back (called at each start). */
    @JvmStatic
    fun init() {
        ssoAuthProvider = DefaultSSOAuthProvider()
    }

    @JvmStatic
    fun logout() {
        ssoAuthProvider.logout()
    }
}

/**
 * SSO through the app's own user state: logged in when the user's properties say so; login opens
 * the link the pitch hands on in `force_initial_deeplink`, with the pitch's extras.
 */
class DefaultSSOAuthProvider : SSOAuthProvider {
    override var ssoEnabled: Boolean = true

    override fun isLoggedIn(): Boolean = UserProvider.loggedIn

    override fun launchLogin(context: Context?, args: Bundle?) {
        args?.getString("force_initial_deeplink")?.let { deepLink ->
            Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLink)).apply {
                putExtras(args)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(this)
            }
        }
    }
}
