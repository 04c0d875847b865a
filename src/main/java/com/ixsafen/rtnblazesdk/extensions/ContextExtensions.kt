/*
 * Converts pixels to dp by screen density: 300 px at density 2 gives 150.
 */
package com.ixsafen.rtnblazesdk.extensions

import android.content.Context

fun Context.convertPixelsToDp(px: Int): Float = px / resources.displayMetrics.density
