package com.ixsafen.rtnblazesdk.utils

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import java.util.HashMap

/**
 * Retrieves the Boolean value associated with the specified [key], or null if the key is absent or
 * its value is not a Boolean.
 */
fun ReadableMap.getBooleanOrNull(key: String): Boolean? {
    // Checking the type first makes a key holding another type return null instead of failing
    // inside getBoolean.
    return if (hasKey(key) && getType(key) == ReadableType.Boolean) {
        getBoolean(key)
    } else {
        null
    }
}

/**
 * Retrieves the Int value associated with the specified [key], or null if the key is absent or its
 * value is not a Number.
 */
fun ReadableMap.getIntOrNull(key: String): Int? {
    return if (hasKey(key) && getType(key) == ReadableType.Number) {
        // JS numbers arrive as doubles, and getInt drops any fraction, so 2.9 yields 2.
        getInt(key)
    } else {
        null
    }
}

/**
 * Retrieves the Double value associated with the specified [key], or null if the key is absent or
 * its value is not a Number.
 */
fun ReadableMap.getDoubleOrNull(key: String): Double? {
    return if (hasKey(key) && getType(key) == ReadableType.Number) {
        getDouble(key)
    } else {
        null
    }
}

// Returns the value for [key] as Int/Float when it is a Number, otherwise null. toInt truncates,
// so 3.7 gives 3.
fun HashMap<String, Any?>.safeInt(key: String): Int? = (get(key) as? Number)?.toInt()
/**
 * Only Number values convert, so the string "3" gives null.
 */
fun HashMap<String, Any?>.safeFloat(key: String): Float? = (get(key) as? Number)?.toFloat()
