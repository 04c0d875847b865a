package com.vallavel.alliance.sys.util

import android.os.Bundle

import java.util.UUID

object GeneralUtils {
    /**
     * True when the bundle holds the key as a boolean true or as the text "true" (a link's query
     * parameters arrive as text).
     */
    @JvmStatic
    fun checkBundleBooleanUriParam(bundle: Bundle, key: String): Boolean {
        @Suppress("DEPRECATION")
        return when (val value = bundle.get(key)) {
            is Boolean -> value
            is String -> value == "true"
            else -> false
        }
    }

    /** A new random id for this device (kept once the user is saved). */
    @JvmStatic
    fun getDeviceUUID(): String = UUID.randomUUID().toString()
}
