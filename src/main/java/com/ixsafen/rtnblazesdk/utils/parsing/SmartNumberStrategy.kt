/*
 * Turns JSON numbers read without a target type into Int when they are whole and fit in Int,
 * otherwise into Double.
 */
package com.ixsafen.rtnblazesdk.utils.parsing

import com.google.gson.ToNumberStrategy
import com.google.gson.stream.JsonReader
import java.io.IOException

internal object SmartNumberStrategy : ToNumberStrategy {
    override fun readNumber(reader: JsonReader): Number {
        val value = reader.nextString()
        try {
            val doubleValue = value.toDouble()
            // Whole numbers within Int range become Int, everything else stays Double
            return if (doubleValue % 1.0 == 0.0 && doubleValue >= Int.MIN_VALUE && doubleValue <= Int.MAX_VALUE) {
                doubleValue.toInt()
            } else {
                doubleValue
            }
        } catch (e: NumberFormatException) {
            // Text that Kotlin cannot read as a Double is reported as an IOException wrapping the
            // original cause.
            throw IOException("Invalid number: " + value, e)
        }
    }
}
