package com.vallavel.alliance.sys.redux.actions

/**
 * Action triggered when the venue commerce screen opens on a list of revenue centers
 * (wallet, orders, merchandise, ...).
 */
data class PurchaseRevenueCenterListAction(var itemCategory: String?) : PurchaseAction
