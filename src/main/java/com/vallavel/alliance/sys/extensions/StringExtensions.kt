package com.vallavel.alliance.sys.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import java.util.Locale

fun String?.isNullOrNotEqual(otherString: String?, ignoreCase: Boolean = false) = this == null || this.equals(otherString, ignoreCase).not()

fun String?.toQueryMap(): Map<String, String?>? {
    return when {
        this == null -> null
        // Only the first and last parts are kept, so "a=b=c" maps a to c. Text without "=" gives
        // an empty map, not null.
        this.contains("=") -> mutableMapOf<String, String?>().also { it[this.split("=").first()] = this.split("=").lastOrNull() }
        else -> mutableMapOf()
    }
}

fun String?.toStringMap(): Map<String, String> {
    return when {
        this == null -> emptyMap()
        // Same split as toQueryMap, but null or no "=" gives an empty map.
        this.contains("=") -> mutableMapOf<String, String>().also { it[this.split("=").first()] = this.split("=").lastOrNull() ?: "" }
        else -> emptyMap()
    }
}

fun String?.toStringAnyMap(): Map<String, Any> {
    return try {
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Gson returns null for null or empty input, which falls back to an empty map. Malformed
        // JSON is logged and also yields an empty map.
        Gson().fromJson(this, type) ?: emptyMap<String, Any>()
    } catch (ex: Exception) {
        Timber.w("Failed to parse map with error ${ex.message}")
        emptyMap()
    }
}

fun String?.splitToSet(delimiter: String): MutableSet<String>? = this?.split(delimiter)?.toSet()?.toMutableSet()
/**
 * A null receiver yields a set holding one empty string.
 */
fun String?.splitToMutableSet(delimiter: String): MutableSet<String> = this.orEmpty().split(delimiter).toSet().toMutableSet()

/**
 * Treats a string as a list separated by a specified delimiter.
 * Allows appending a new value to the list.
 */
fun String?.addToSetList(delimiter: String, value: String): String {
    val set: MutableSet<String> = this.splitToMutableSet(delimiter)
    set.add(value)
    return set.joinToString(delimiter).let {
        // The empty entry from a null or empty receiver joins first, so null plus "x" gives ",x"
        // and the leading delimiter must be stripped.
        if (it.startsWith(delimiter)) it.removePrefix(delimiter) else it
    }
}

/**
 * Treats a string as a list separated by a specified delimiter.
 * Allows removing a specific value from the list,
 * and returns the remaining values as a String separated by the delimiter.
 */
fun String?.removeFromSetList(delimiter: String, value: String): String? {
    val set: MutableSet<String> = this.splitToMutableSet(delimiter)
    set.remove(value)
    if (set.isNotEmpty()) {
        return set.joinToString(delimiter).let {
            if (it.startsWith(delimiter)) it.removePrefix(delimiter) else it
        }
    }
    return null
}

/**
 * Treats a string as a list separated by a specified delimiter.
 * Allows removing specific values from the list,
 * and returns the remaining values as a String separated by the delimiter.
 */
fun String?.removeFromSetList(delimiter: String, values: Set<String>): String? {
    val set: MutableSet<String> = this.splitToMutableSet(delimiter)
    set.removeAll(values)
    if (set.isNotEmpty()) {
        return set.joinToString(delimiter).let {
            if (it.startsWith(delimiter)) it.removePrefix(delimiter) else it
        }
    }
    return null
}

/**
 * Treats a string as a list and checks containment against all values
 */
fun String?.containsAnyInList(checkVals: List<String>): Boolean {
    // This is a substring test, not an entry match, so "ab,cd" matches "b". A null receiver always
    // gives false.
    return checkVals.any { this?.contains(it) ?: false }
}

fun String?.obfuscateToken(): String? = this?.take(10)

fun String.stripBrackets(): String {
    return when {
        // Double braces are tested first so that "{{x}}" becomes "x" rather than "{x}".
        this.contains("{{") && this.contains("}}") -> this.removePrefix("{{").removeSuffix("}}").trim()
        this.contains("{") && this.contains("}") -> this.removePrefix("{").removeSuffix("}").trim()
        else -> return this
    }
}

fun String?.isNotNullOrBlank() = !this.isNullOrBlank()

/**
 * Drops the first and last underscore parts, so "fb_user_name_tag" becomes "User Name".
 */
fun String.humanizeFBTag(): String {
    return split("_").toMutableList().apply {
        removeLastOrNull()
        removeFirstOrNull()
    }.joinToString(separator = " ") { name ->
        name.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString() }
    }
}
