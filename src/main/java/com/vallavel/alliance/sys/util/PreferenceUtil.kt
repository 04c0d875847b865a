package com.vallavel.alliance.sys.util

import android.content.Context
import android.content.SharedPreferences
import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * The app's default shared preferences.
 */
object PreferenceUtil {
    private val preferences: SharedPreferences
        get() = CoreModule.appContext.getSharedPreferences(
            CoreModule.appContext.packageName + "_preferences", Context.MODE_PRIVATE
        )

    @JvmStatic
    fun getString(key: String, default: String?): String? = preferences.getString(key, default)

    @JvmStatic
    fun contains(key: String): Boolean = preferences.contains(key)

    /**
     * A null value removes the key. commitNow writes at once; otherwise the write is applied in
     * the background.
     */
    @JvmStatic
    @JvmOverloads
    fun put(key: String, value: Any?, commitNow: Boolean = false) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        if (commitNow) editor.commit() else editor.apply()
    }
}
