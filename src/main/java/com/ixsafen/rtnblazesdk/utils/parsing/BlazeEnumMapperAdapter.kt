/*
 * A Gson adapter that writes and reads enum constants implementing BlazeEnumMapper by their
 * rawValue string rather than their constant names. Any failure reaches the caller as a
 * JsonParseException.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class BlazeEnumMapperAdapter<T : BlazeEnumMapper<*>>(
    private val enumType: Class<T>
) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
        try {
            if (value == null) {
                out.nullValue()
            } else {
                out.value(value.rawValue)
            }
        } catch (e: Exception) {
            throw JsonParseException("Error writing JSON: ${e.message}", e)
        }
    }

    override fun read(reader: JsonReader): T? {
        try {
            // A JSON null is consumed and read as a null constant, not as an error.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val stringValue = reader.nextString()

            val enumConstants = enumType.enumConstants
                ?: throw JsonParseException("No enum constants found for type: $enumType")
            // Matching is an exact, case-sensitive comparison with each constant's rawValue. For
            // example, if a constant's rawValue is "top", the input "Top" matches nothing and
            // throws.
            return enumConstants.firstOrNull { it.rawValue == stringValue }
                ?: throw JsonParseException("No matching enum constant found for value: $stringValue")
        } catch (e: Exception) {
            // This also wraps the adapter's own JsonParseExceptions, so those reach callers nested
            // one level inside another.
            throw JsonParseException("Error during deserialization: ${e.message}", e)
        }
    }
}
