/*
 * Wraps Gson's normal adapter for Kotlin classes and checks each parsed object so that a
 * non-nullable Kotlin property left null by the JSON fails the parse instead of slipping through.
 * Writing goes to the delegate unchanged. Types without Kotlin metadata get null, so later
 * factories handle them. Read errors are logged at debug level and rethrown as-is.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class NullableTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // getDelegateAdapter skips this factory, so the wrapper does not get back an adapter that
        // recurses into itself.
        val delegateAdapter = gson.getDelegateAdapter(this, type)

        // Check if the class has Kotlin's @Metadata annotation
        val hasKotlinMetadata = type.rawType.declaredAnnotations.any { annotation ->
            annotation.annotationClass.qualifiedName == "kotlin.Metadata"
        }

        // If the class is not a Kotlin class, return null so other factories handle it
        if (!hasKotlinMetadata) {
            return null
        }

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                delegateAdapter.write(out, value)
            }

            override fun read(input: JsonReader): T? {
                try {
                    val value = delegateAdapter.read(input)
                    if (value != null) {
                        // Type is now checked as Kotlin class, so extract properties
                        val kClass = (type.rawType as Class<Any>).kotlin
                        kClass.memberProperties.forEach { property ->
                            // Private properties are read too.
                            property.isAccessible = true
                            // Example: for `val name: String` with "name" absent from the JSON,
                            // the getter returns null and the parse fails; a `String?` property is
                            // skipped.
                            if (!property.returnType.isMarkedNullable && property.get(value) == null) {
                                throw JsonParseException("Value of non-nullable member [${property.name}] cannot be null")
                            }
                        }
                    }
                    return value
                } catch (e: Throwable) {
                    // The exception's simple class name is used as the log tag, and rethrowing
                    // keeps the caller's error handling unchanged.
                    Log.d(e.javaClass.simpleName, "Error parsing JSON: ${e.message}")
                    throw e
                }
            }
        }
    }
}
