package com.vallavel.alliance.sys.redux.actions

/**
 * The user's remote document changed (e.g. after a logout).
 */
data class FirebaseUserDataUpdated(val userData: Map<String, Any?>)
