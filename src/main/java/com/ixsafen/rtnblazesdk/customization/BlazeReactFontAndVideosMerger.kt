package com.ixsafen.rtnblazesdk.customization

import android.content.Context
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import unnamed.BlazeReactFont
import unnamed.BlazeReactVideosPlayerStyle

/** The font resource named by the file name (as toColorResId does for colours), or null. */
fun BlazeReactFont.toFontResId(context: Context): Int? = fontFileName?.let {
    try {
        context.resources.getIdentifier(it.split(".")[0], "font", context.applicationContext.packageName)
            .takeIf { id -> id != 0 }
    } catch (e: Exception) {
        null
    }
}

/** The JS videos style carries no parts, so the native style stays as it is. */
@Suppress("UNUSED_PARAMETER")
fun BlazeVideosPlayerStyle.mergedWith(customization: BlazeReactVideosPlayerStyle?, context: Context) = this
