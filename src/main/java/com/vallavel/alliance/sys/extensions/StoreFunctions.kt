package com.vallavel.alliance.sys.extensions

import com.vallavel.alliance.sys.redux.Store

/** The plain form of Store.dispatchMainThread. */
fun dispatchMainThread(store: Store, action: Any) = store.dispatchMainThread(action)
