package com.ixsafen.rtnblazesdk

import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.models.BlazeEntryPointTriggerSource

/** Values that init sets for the rest of the bridge: the widgets' default caching level. */
object BlazeSdkModuleRepo {
    var cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT
        private set

    fun setCachingLevel(level: BlazeCachingLevel) {
        cachingLevel = level
    }
}

/** The trigger source of that name (case ignored), or null when there is none. */
fun String.getAsEntryPointTriggerSource(): BlazeEntryPointTriggerSource? =
    BlazeEntryPointTriggerSource.values().firstOrNull { it.name.equals(this, ignoreCase = true) }
