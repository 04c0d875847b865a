package com.ixsafen.rtnblazesdk.utils.parsing

/**
 * Exception describing a failure to parse or deserialize JSON.
 */
internal sealed class BlazeRTNJsonParsingError(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Thrown when the JSON string is empty or blank and cannot be deserialized.
     */
    class EmptyOrBlankJson(expectedType: String) : BlazeRTNJsonParsingError(
        "Cannot deserialize empty or blank JSON to $expectedType"
    )

    /**
     * Thrown when the JSON does not match the expected structure or type.
     */
    class TypeMismatch(expectedType: String, jsonString: String, cause: Throwable) :
        BlazeRTNJsonParsingError(
            "Cannot deserialize JSON to $expectedType. JSON: '$jsonString'",
            cause
        )

    /**
     * Thrown when the JSON string has invalid JSON syntax that cannot be parsed.
     */
    class InvalidJsonFormat(jsonString: String, cause: Throwable) :
        BlazeRTNJsonParsingError(
            "Invalid JSON format: '$jsonString'",
            cause
        )

    /**
     * Thrown when the deserialization returns null for a non-nullable type.
     */
    class NullResult(expectedType: String, jsonString: String) :
        BlazeRTNJsonParsingError(
            "Deserialization returned null for non-nullable type $expectedType. JSON: '$jsonString'"
        )
}
