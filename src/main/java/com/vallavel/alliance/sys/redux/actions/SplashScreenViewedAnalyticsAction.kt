package com.vallavel.alliance.sys.redux.actions

/**
 * Dispatched when the animated splash screen is viewed.
 */
data class SplashScreenViewedAnalyticsAction(
    val name: String,
    val category: String?,
    val label: String?,
    val detail: String?,
)
