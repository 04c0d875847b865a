package com.vallavel.alliance.sys.redux.actions

/**
 * An analytics action of the purchase flow.
 */
interface PurchaseAction
