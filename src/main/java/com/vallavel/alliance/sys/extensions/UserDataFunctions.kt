package com.vallavel.alliance.sys.extensions

import com.google.gson.Gson

/**
 * Plain-call forms for the user's data maps (kept apart from the extensions, whose JVM signatures
 * they share).
 */
fun getAsMap(map: Map<String, Any?>?, key: String): Map<String, Any?> = map?.getAsMap(key).orEmpty()

fun serializeToStringMap(map: Map<String, Any?>): String = Gson().toJson(map)
