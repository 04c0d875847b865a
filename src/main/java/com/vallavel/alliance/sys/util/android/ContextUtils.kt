package com.vallavel.alliance.sys.util.android

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    /** The activity behind a context, unwrapping context wrappers; null for other contexts. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun isActivity(context: Context?): Boolean = getActivity(context) != null
}
