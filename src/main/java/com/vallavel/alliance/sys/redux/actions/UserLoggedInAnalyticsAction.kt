package com.vallavel.alliance.sys.redux.actions

/**
 * The user signed in with an OAuth provider.
 */
data class UserLoggedInAnalyticsAction(val provider: String)
