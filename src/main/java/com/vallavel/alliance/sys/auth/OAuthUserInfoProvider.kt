/*
 * Fetches an OAuth user-info document over HTTP with a bearer token and hands the result to a
 * caller-supplied callback as a UserInfo or null. fetchUserInfo checks its inputs, builds a GET
 * request and enqueues it asynchronously. The response handler passes a non-empty body to
 * parseUserInfoResponse, which turns every top-level JSON field into an entry of a string map.
 * Failures are logged through OAuthLogger and reported as null instead of being thrown. The
 * early-return checks call the callback on the caller's thread, while the HTTP outcomes call it on
 * OkHttp's dispatcher thread.
 */
package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.sys.extensions.obfuscateToken
import com.vallavel.alliance.sys.user.UserInfo
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state, so concurrent calls share nothing but the logger.
 */
object OAuthUserInfoProvider {
    /**
     * Delivers the result only through callback, usually after this method has returned, so
     * callers must not expect a value to be ready when it returns.
     */
    fun fetchUserInfo(
        accessToken: String?,
        userInfoEndpoint: String?,
        provider: String,
        callback: (UserInfo?) -> Unit
    ) {
        // Catches only errors raised while setting up the request, such as a malformed URL;
        // exceptions inside the enqueued callback run later on another thread and are handled
        // there.
        try {
            // Both a null and an empty token are rejected before any network work is done.
            if (accessToken.isNullOrEmpty()) {
                OAuthLogger.w(
                    message = "No access token available for userInfo request",
                    tag = "FETCH_USER_INFO",
                    fileName = "OAuthUserInfoProvider.kt",
                    logData = mapOf(
                        Pair("provider", provider),
                        Pair("token", accessToken?.obfuscateToken())
                    )
                )
                callback(null)
                return
            }

            if (userInfoEndpoint.isNullOrEmpty()) {
                OAuthLogger.w(
                    message = "No user info endpoint available for userInfo request",
                    tag = "FETCH_USER_INFO",
                    fileName = "OAuthUserInfoProvider.kt",
                    logData = mapOf("provider" to provider)
                )
                callback(null)
                return
            }

            OAuthLogger.d(
                message = "Starting userInfo request",
                tag = "FETCH_USER_INFO",
                fileName = "OAuthUserInfoProvider.kt",
                logData = mapOf(
                    Pair("userInfoEndpoint", userInfoEndpoint),
                    Pair("provider", provider),
                    Pair("accessToken", "${accessToken.obfuscateToken()}...")
                )
            )

            // Each call builds its own client rather than reusing a shared one.
            val client = OkHttpClient.Builder().build()

            // OkHttp's url() throws IllegalArgumentException for text that is not a valid http or
            // https URL, which lands in the outer catch and yields null.
            val request = Request.Builder()
                .url(userInfoEndpoint)
                .addHeader("Authorization", "Bearer $accessToken")
                .addHeader("Accept", "application/json")
                .get()
                .build()

            // enqueue returns at once; one of the two overrides below runs when the exchange
            // finishes.
            client.newCall(request).enqueue(object : Callback {
                // Covers connection errors, timeouts and cancellation, where no HTTP response
                // exists.
                override fun onFailure(call: Call, e: IOException) {
                    OAuthLogger.e(
                        message = "HTTP request failed for userInfo",
                        tag = "FETCH_USER_INFO",
                        fileName = "OAuthUserInfoProvider.kt",
                        cause = e
                    )
                    callback(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // isSuccessful is true only for status codes 200 to 299.
                        if (response.isSuccessful) {
                            // string() consumes the body, so it can be read only once per
                            // response.
                            val responseBody = response.body?.string()
                            OAuthLogger.d(
                                message = "User Info Response Successful",
                                tag = "FETCH_USER_INFO",
                                fileName = "OAuthUserInfoProvider.kt",
                                logData = mapOf("provider" to provider)
                            )

                            // A successful status with an empty body, as with a 204, is still
                            // treated as a failure.
                            if (!responseBody.isNullOrEmpty()) {
                                val userInfo = parseUserInfoResponse(responseBody)
                                if (userInfo != null) {
                                    callback(userInfo)
                                } else {
                                    OAuthLogger.w(
                                        message = "Failed to parse userInfo response",
                                        tag = "FETCH_USER_INFO",
                                        fileName = "OAuthUserInfoProvider.kt",
                                        logData = mapOf("provider" to provider)
                                    )
                                    callback(null)
                                }

                            } else {
                                OAuthLogger.w(
                                    message = "UserInfo Response body is empty",
                                    tag = "FETCH_USER_INFO",
                                    fileName = "OAuthUserInfoProvider.kt",
                                    logData = mapOf("provider" to provider)
                                )
                                callback(null)
                            }
                        } else {
                            // For any other status, for example 401 after an expired token, only
                            // the code and message are logged and the body is never read.
                            OAuthLogger.e(
                                message = "userInfo endpoint returned error",
                                tag = "FETCH_USER_INFO",
                                fileName = "OAuthUserInfoProvider.kt",
                                logData = mapOf(
                                    Pair("Response Code", response.code.toString()),
                                    Pair("Response Message", response.message),
                                    Pair("provider", provider)
                                )
                            )
                            callback(null)
                        }
                    } catch (e: Exception) {
                        // Reached if reading the body fails, for example with an IOException from
                        // string().
                        OAuthLogger.e(
                            message = "Error processing userInfo response",
                            tag = "FETCH_USER_INFO",
                            fileName = "OAuthUserInfoProvider.kt",
                            cause = e,
                            logData = mapOf("provider" to provider)
                        )
                        callback(null)
                    } finally {
                        // Closing here releases the connection on every path, including the error
                        // branch that never reads the body.
                        response.close()
                    }
                }
            })
        } catch (e: Exception) {
            OAuthLogger.e(
                message = "Error setting up userInfo request",
                tag = "FETCH_USER_INFO",
                fileName = "OAuthUserInfoProvider.kt",
                cause = e
            )
            callback(null)
        }
    }
    
    
    /**
     * Returns null instead of throwing, so fetchUserInfo can treat an unparseable body like any
     * other failure.
     */
    private fun parseUserInfoResponse(responseBody: String): UserInfo? {
        return try {
            OAuthLogger.d(
                message = "Starting to parse userInfo response",
                tag = "FETCH_USER_INFO",
                fileName = "OAuthUserInfoProvider.kt"
            )
            
            // Throws JSONException unless the body is a JSON object, so a top-level array or plain
            // text ends in the catch below.
            val jsonObject = JSONObject(responseBody)
            
            val availableFields = mutableMapOf<String, String?>()
            // Example: {"sub":"42","email_verified":true,"name":"","address":{"c":"x"}} gives
            // sub="42", email_verified="true", name=null and address="{\"c\":\"x\"}"; nested
            // values are kept as JSON text, not flattened.
            jsonObject.keys().forEach { key ->
                val value = when (val any = jsonObject.opt(key)) {
                    is String -> if (any.isEmpty()) null else any
                    is Number -> any.toString()
                    is Boolean -> any.toString()
                    is JSONObject -> any.toString()
                    is JSONArray -> any.toString()
                    // An explicit JSON null comes back from opt as JSONObject.NULL.
                    null, JSONObject.NULL -> null
                    else -> any.toString()
                }
                
                // Both branches store the key, so fields with an empty or null value still appear
                // in the map with null and are included in the logged count.
                if (value != null) {
                    availableFields[key] = value
                } else {
                    availableFields[key] = null
                }
            }
            
            OAuthLogger.d(
                message = "Extracted User Info Fields",
                tag = "FETCH_USER_INFO",
                fileName = "OAuthUserInfoProvider.kt",
                logData = mapOf(
                    "fields" to availableFields.keys.joinToString(", "),
                    "count" to availableFields.size.toString()
                )
            )
            
            // Every field, including standard ones such as sub or email, goes only into
            // additionalClaims.
            UserInfo(additionalClaims = availableFields)
        } catch (e: Exception) {
            OAuthLogger.e(
                message = "Failed to parse userInfo response",
                tag = "FETCH_USER_INFO",
                fileName = "OAuthUserInfoProvider.kt",
                cause = e
            )
            // This null makes the caller log a parse failure and pass null to its callback.
            null
        }
    }
}
