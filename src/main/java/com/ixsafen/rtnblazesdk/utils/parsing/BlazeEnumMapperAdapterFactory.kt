/*
 * Lets a Gson instance use BlazeEnumMapperAdapter for any enum class implementing BlazeEnumMapper,
 * and leaves every other type to Gson's other factories.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeAdapterFactory for BlazeEnumMapper based on enums
 */
class BlazeEnumMapperAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    @Throws(JsonParseException::class)
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        try {
            val rawType = type.rawType
            // Both checks are needed. isEnum keeps enumConstants non-null in the adapter, and the
            // assignability check ensures each constant has a rawValue. Returning null tells Gson
            // this factory does not handle the type.
            return if (rawType.isEnum
                && BlazeEnumMapper::class.java.isAssignableFrom(rawType)
            ) {
                BlazeEnumMapperAdapter(rawType as Class<BlazeEnumMapper<*>>) as TypeAdapter<T>
            } else {
                null
            }
        } catch (e: Exception) {
            // Catch any unexpected exceptions during type checking
            throw JsonParseException("Error creating type adapter: ${e.message}", e)
        }
    }
}
