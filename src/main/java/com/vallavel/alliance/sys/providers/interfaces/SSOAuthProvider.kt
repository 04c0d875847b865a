/*
 * Describes a login provider: implementations must supply login launch and logged-in state.
 * Defaults cover the rest: a fixed provider name, an intent for SSOActivity and no-op logout
 * hooks.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper

interface SSOAuthProvider : ProviderBase {
    var ssoEnabled: Boolean
    val providerName: String
        get() = "ticketmaster"

    fun launchLogin(context: Context?, args: Bundle? = null)
    fun logout() {}
    /**
     * A null context is allowed here (the app's context names the package); the intent targets
     * SSOActivity either way.
     */
    fun getSSOScreenIntent(context: Context?): Intent =
        Intent(context ?: CoreModule.appContext, SSOActivity::class.java)

    fun isLoggedIn(): Boolean

    fun logoutUserForInvalidAuthenticationToken() {
    }

    /**
     * Copies the current isLoggedIn() result into UserPropertiesHelper, so the stored flag
     * reflects the state at the moment of this call and needs another call after it changes.
     */
    fun updateUserLoggedInState(){
        UserPropertiesHelper.updatedLoggedInState (this.isLoggedIn())
    }

}
