package com.vallavel.alliance.sys.redux.actions

/**
 * A tracked tap, from a link's click_tracking_name and click_tracking_labels.
 */
data class ItemClickedAnalyticsAction(val name: String, val labels: String? = null)
