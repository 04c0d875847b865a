/*
 * Converts dp to whole pixels, rounded: 10dp at density 2.625 gives 26.
 */
package com.vallavel.alliance.sys.util

import android.content.res.Resources

import kotlin.math.roundToInt

object DesignUtils {
    @JvmStatic
    fun dpToPx(dp: Float, resources: Resources): Int = (dp * resources.displayMetrics.density).roundToInt()
}
