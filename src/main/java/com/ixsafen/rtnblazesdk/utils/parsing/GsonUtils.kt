package com.ixsafen.rtnblazesdk.utils.parsing

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Marks a type that is sent to JS as JSON text. */
interface GsonSerializable

/**
 * Gson asks the factory registered last first: enums of BlazeEnumMapper are read by their rawValue
 * before the null check of Kotlin classes wraps the rest.
 */
fun createCustomGson(): Gson = GsonBuilder()
    .registerTypeAdapterFactory(NullableTypeAdapterFactory())
    .registerTypeAdapterFactory(BlazeEnumMapperAdapterFactory())
    .setObjectToNumberStrategy(SmartNumberStrategy)
    .create()

/** React maps and arrays as plain HashMaps and Lists, nested ones included; other values as they are. */
fun Any?.toPlainValue(): Any? = when (this) {
    is ReadableMap -> toHashMap().mapValuesTo(HashMap()) { it.value.toPlainValue() }
    is ReadableArray -> toArrayList().map { it.toPlainValue() }
    else -> this
}

fun Any?.toJsonString(): String = toJsonStringWithException()

/** Throws what Gson throws when the value can't be written. */
fun <P> P.toJsonStringWithException(): String = createCustomGson().toJson(toPlainValue())
