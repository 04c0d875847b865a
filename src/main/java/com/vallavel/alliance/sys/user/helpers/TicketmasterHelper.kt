package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/**
 * The user's ticketing sign-in, kept in the user's document under "ticketmaster": the access and
 * id tokens, and "logged_in" while there is an access token.
 */
object TicketmasterHelper {
    private val ticketmasterData: MutableMap<String, Any?>
        get() = UserProvider.getFirebaseUserData().getAsMutableMap(UserKey.Base.TICKETMASTER.string)

    @JvmStatic
    fun updateTicketmasterToken(token: String?) {
        ticketmasterData["access_token"] = token
        ticketmasterData[UserKey.Shared.LOGGED_IN.string] = token != null
    }

    @JvmStatic
    fun updateTicketmasterIdToken(idToken: String) {
        ticketmasterData["id_token"] = idToken
    }

    @JvmStatic
    fun logoutFromTicketmaster() {
        ticketmasterData.clear()
        ticketmasterData[UserKey.Shared.LOGGED_IN.string] = false
    }
}
