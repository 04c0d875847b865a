package com.vallavel.alliance.sys.providers

import androidx.annotation.StringRes
import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * Reads the app's string resources by name (settings that a build may leave out) or by id.
 */
object ResourceProvider {
    /**
     * Null when the app defines no string of that name.
     */
    @JvmStatic
    fun getString(name: String): String? {
        val context = CoreModule.appContext
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    @JvmStatic
    fun getString(name: String, default: String?): String? = getString(name) ?: default

    @JvmStatic
    fun getString(@StringRes id: Int): String = CoreModule.appContext.getString(id)

    /**
     * For settings that are required; a missing one is a build fault and throws.
     */
    @JvmStatic
    fun getStringNotNull(name: String): String =
        getString(name) ?: throw IllegalStateException("Missing string resource $name")
}
