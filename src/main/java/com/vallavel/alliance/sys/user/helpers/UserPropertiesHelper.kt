/*
 * Keeps the signed-in provider list as one comma-joined string, passing it to the set-list string
 * extensions, and copies the signed-in flag to UserProvider.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.extensions.addToSetList
import com.vallavel.alliance.sys.extensions.removeFromSetList
import com.vallavel.alliance.sys.user.UserProvider

/**
 * The user's sign-in properties; the providers signed into are a comma separated list.
 */
object UserPropertiesHelper {
    @JvmStatic
    fun addLoggedInProviders(loggedInto: String?, provider: String): String = loggedInto.addToSetList(",", provider)

    @JvmStatic
    fun removeLoggedInProviders(loggedInto: String?, provider: String): String? = loggedInto.removeFromSetList(",", provider)

    /**
     * Overload that removes several providers in one call.
     */
    @JvmStatic
    fun removeLoggedInProviders(loggedInto: String?, providers: Set<String>): String? = loggedInto.removeFromSetList(",", providers)

    /**
     * Only sets UserProvider.loggedIn; the provider list is left as it is.
     */
    @JvmStatic
    fun updatedLoggedInState(isLoggedIn: Boolean) {
        UserProvider.loggedIn = isLoggedIn
    }
}
