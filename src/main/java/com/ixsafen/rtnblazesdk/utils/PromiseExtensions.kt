/*
 * Bridges SDK results to React Native promises. Successes resolve, SDK errors reject with the
 * convertible code plus JSON details, and bridge-side failures reject with a separate code.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.parsing.toJsonString
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise

const val blazeConvertibleErrorCode = "BLAZE_CONVERTIBLE_ERROR"

const val blazeReactNativeErrorCode = "BLAZE_REACT_NATIVE_ERROR"

/**
 * A Unit success resolves with null, so JS gets null rather than a Unit object. Any other value is
 * passed to resolve as is.
 */
fun <T> Promise.handleResult(result: BlazeResult<T>) = when (result) {
    is BlazeResult.Success -> when (result.value) {
        is Unit -> resolve(null)  // Resolve with null for Unit
        else -> resolve(result.value)
    }

    is BlazeResult.Error -> {
        // The error is serialized to a JSON string under "details" in userInfo, and the error's
        // own message becomes the rejection message.
        val jsonString = result.toReactValue()
        val userInfo = Arguments.createMap()
        userInfo.putString("details", jsonString)
        reject(
            blazeConvertibleErrorCode,
            result.message,
            userInfo
        )
    }
}

fun Promise.rejectWith(message: String) {
    reject(blazeReactNativeErrorCode, message)
}

fun BlazeResult.Error.toReactValue(): String {
    return BlazeReactNativeError.fromBlazeError(this).toJsonString()
}
