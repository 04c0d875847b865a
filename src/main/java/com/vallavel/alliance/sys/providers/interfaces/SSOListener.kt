/*
 * Callbacks for login and logout, plus starting the loyalty service with a non-null context.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context

interface SSOListener: ProviderBase {
    fun onLogin()
    fun onLogout()
    fun launchLoyaltyService(context: Context)
}
