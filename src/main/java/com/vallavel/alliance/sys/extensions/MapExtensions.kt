package com.vallavel.alliance.sys.extensions

import com.google.firebase.Timestamp

/**
 * Typed reads of the user's nested data maps; a missing or other-typed entry reads as null or
 * empty.
 */
fun Map<String, Any?>.getAsString(key: String): String? = this[key] as? String

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getAsMap(key: String): Map<String, Any?> = this[key] as? Map<String, Any?> ?: emptyMap()

/**
 * The entry as a map that can be changed in place: it is created (or copied from another kind of
 * map) and stored under the key.
 */
@Suppress("UNCHECKED_CAST")
fun MutableMap<String, Any?>.getAsMutableMap(key: String): MutableMap<String, Any?> {
    val existing = this[key]
    if (existing is HashMap<*, *>) return existing as MutableMap<String, Any?>
    return LinkedHashMap((existing as? Map<String, Any?>).orEmpty()).also { this[key] = it }
}

fun Map<String, Any?>.getAsList(key: String): List<String> = (this[key] as? List<*>)?.filterIsInstance<String>().orEmpty()

fun Map<String, Any?>.getAsTimestamp(key: String): Timestamp? = this[key] as? Timestamp

fun Map<String, Any?>.getAsBoolean(key: String): Boolean = this[key] as? Boolean ?: false

// Typed reads for the app's properties
fun Map<String, Any?>.getAsMutableList(key: String): MutableList<String> = getAsList(key).toMutableList()

fun Map<String, Any?>.getAsNullableBoolean(key: String): Boolean? = this[key] as? Boolean
