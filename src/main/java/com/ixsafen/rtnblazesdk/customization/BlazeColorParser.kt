package com.ixsafen.rtnblazesdk.customization

import android.graphics.Color

/**
 * Helper object to parse hex color strings given as RGB or RGBA into ARGB color ints.
 * 
 * ```kotlin
 * rgbaToColorInt("112233", null) // Returns #FF112233
 * rgbaToColorInt("112233FF", null) // Returns #FF112233
 * ```
 */
internal object BlazeColorParser {
    /**
     * Returns an ARGB color int, or fallback when the length is not 6 or 8 or the hex is invalid.
     */
    internal fun rgbaToColorInt(colorString: String, fallback: Int? = null): Int? {
        return try {
            // Handle common formats:
            // "#FF0000" (6 chars: RGB, no alpha)
            // "#FF0000FF" (8 chars: RRGGBBAA)

            val cleanColor = colorString.trim().trimStart('#')

            val argb = when (cleanColor.length) {
                6 -> {
                    // RRGGBB format, need to add alpha
                    "FF$cleanColor"
                }

                // parseColor reads 8 digits as AARRGGBB, so the trailing alpha is moved to the
                // front: "11223380" becomes "80112233".
                8 -> {
                    // RRGGBBAA format -> AARRGGBB
                    cleanColor.takeLast(2) + cleanColor.dropLast(2)
                }

                else -> return fallback
            }

            Color.parseColor("#$argb")
        } catch (e: IllegalArgumentException) {
            // Color.parseColor throws IllegalArgumentException on non-hex digits.
            fallback
        }
    }
}
