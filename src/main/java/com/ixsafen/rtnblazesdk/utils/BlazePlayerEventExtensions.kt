/*
 * Converts Blaze player events into the event name and JSON payload sent to React Native. Each
 * event subtype maps to a fixed name and to a params data class holding its single id, which is
 * then serialized through toJsonString.
 */
package com.ixsafen.rtnblazesdk.utils

import android.util.Log
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.rtnblazesdk.BlazeSdkModule
import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable
import com.ixsafen.rtnblazesdk.utils.parsing.toJsonString

internal fun BlazePlayerEvent.toReactEventType(): String {
    return when (this) {
        is BlazePlayerEvent.OnStoryStart -> "OnStoryStart"
        is BlazePlayerEvent.OnMomentStart -> "OnMomentStart"
        is BlazePlayerEvent.OnVideoStart -> "OnVideoStart"
    }
}

internal fun BlazePlayerEvent.toReactEventParams(): String? {
    // Adding an event subtype needs new branches here and in toReactEventType.
    val serializable: GsonSerializable = when (this) {
        is BlazePlayerEvent.OnStoryStart -> toReactValue()
        is BlazePlayerEvent.OnMomentStart -> toReactValue()
        is BlazePlayerEvent.OnVideoStart -> toReactValue()
    }
    // A serialization failure is logged and yields null, so callers must handle a missing payload.
    return try {
        serializable.toJsonString()
    } catch (e: Throwable) {
        Log.e(BlazeSdkModule.TAG, "Error extracting params")
        null
    }
}

internal fun BlazePlayerEvent.OnStoryStart.toReactValue() = BlazePlayerEventRTNOnStoryStartParams(
    storyId = params.storyId,
)

internal fun BlazePlayerEvent.OnMomentStart.toReactValue() = BlazePlayerEventRTNOnMomentStartParams(
    momentId = params.momentId,
)

internal fun BlazePlayerEvent.OnVideoStart.toReactValue() = BlazePlayerEventRTNOnVideoStartParams(
    videoId = params.videoId,
)
