package com.vallavel.alliance.sys.providers

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Colours configured on components, named "component_key.configuration_key".
 */
object ColorProvider {
    @ColorInt
    const val FALLBACK_COLOR = Color.WHITE

    /**
     * The fallback stands for a name without a '.', a missing component or setting, and a value
     * that is no colour.
     */
    @JvmStatic
    @ColorInt
    fun getColor(name: String): Int {
        val key = name.substringBefore('.', "")
        val value = ComponentProvider.component(key)?.getStringConfigurationOrNull(name.substringAfter('.'))
            ?: return FALLBACK_COLOR
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            FALLBACK_COLOR
        }
    }
}
