/*
 * Adds ReadableArray helpers that check emptiness, read booleans by type, and copy string entries
 * into a mutable list.
 */
package com.ixsafen.rtnblazesdk.utils

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableType

internal fun ReadableArray.isNotEmpty() = size() > 0

internal fun ReadableArray.getBooleanOrNull(index: Int): Boolean? {
    // Null or non-boolean slots return null instead of calling getBoolean.
    return if (getType(index) == ReadableType.Boolean) {
        getBoolean(index)
    } else {
        null
    }
}

// Null entries are skipped
internal fun ReadableArray.toStringList() = mutableListOf<String>().apply {
    for (i in 0 until size()) {
        add(getString(i) ?: continue)
    }
}
