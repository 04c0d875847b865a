package com.vallavel.alliance.sys.extensions

import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.sys.redux.Store

/**
 * Dispatches at once on the main thread; from any other thread the dispatch is posted to it.
 */
fun Store.dispatchMainThread(action: Any) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        dispatch(action)
    } else {
        Handler(Looper.getMainLooper()).post { dispatch(action) }
    }
}
