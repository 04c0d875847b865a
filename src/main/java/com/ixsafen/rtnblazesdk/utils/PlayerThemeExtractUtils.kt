/*
 * Turns an optional React Native style map into a story, moments or videos player style, each by
 * the same route. The map is serialized to JSON, decoded with the custom Gson into the matching
 * React-side style class, and merged with the context over the SDK's base style. The three
 * functions differ only in their types and null-map defaults.
 */
package com.ixsafen.rtnblazesdk.utils

import android.content.Context
import android.util.Log
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.rtnblazesdk.customization.mergedWith
import com.ixsafen.rtnblazesdk.utils.parsing.createCustomGson
import com.ixsafen.rtnblazesdk.utils.parsing.toJsonString
import com.facebook.react.bridge.ReadableMap
import unnamed.BlazeReactMomentsPlayerStyle
import unnamed.BlazeReactStoryPlayerStyle
import unnamed.BlazeReactVideosPlayerStyle

fun ReadableMap?.extractStoriesPlayerStyle(context: Context): BlazeStoryPlayerStyle {
    // A null map skips parsing and returns the SDK's default story style unchanged, so it never
    // reaches the base-plus-merge path below.
    if (this == null) return BlazeSDK.defaultStoryPlayerStyle
    var style: BlazeReactStoryPlayerStyle? = null
    // The outer catch only sees failures from toJsonString, because the inner catch absorbs
    // decoding errors. Either way the failure is logged and style stays null, so a bad map never
    // throws to the caller.
    try {
        val jsonString = this.toJsonString()
        try {
            style = createCustomGson().fromJson(jsonString, BlazeReactStoryPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
    }
    // This runs even when parsing failed, in which case mergedWith receives a null style. The
    // result is built from base(), not from the default returned for a null map.
    return BlazeStoryPlayerStyle.base().mergedWith(style, context)
}

fun ReadableMap?.extractMomentsPlayerStyle(context: Context): BlazeMomentsPlayerStyle {
    if (this == null) return BlazeSDK.defaultMomentsPlayerStyle
    var style: BlazeReactMomentsPlayerStyle? = null
    try {
        val jsonString = this.toJsonString()
        try {
            style = createCustomGson().fromJson(jsonString, BlazeReactMomentsPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
    }
    return BlazeMomentsPlayerStyle.base().mergedWith(style, context)
}

fun ReadableMap?.extractVideosPlayerStyle(context: Context): BlazeVideosPlayerStyle {
    if (this == null) return BlazeSDK.defaultVideosPlayerStyle
    var style: BlazeReactVideosPlayerStyle? = null
    try {
        val jsonString = this.toJsonString()
        try {
            style = createCustomGson().fromJson(jsonString, BlazeReactVideosPlayerStyle::class.java)
        } catch (e: Exception) {
            Log.e("GsonUtils", "fromJsonString: $e")
        }
    } catch (e: Exception) {
        Log.e("GsonUtils", "toDataClass: $e")
    }
    return BlazeVideosPlayerStyle.base().mergedWith(style, context)
}
