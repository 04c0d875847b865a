package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.extensions.getAsTimestamp
import com.vallavel.alliance.sys.extensions.obfuscateToken
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Refreshes stored OAuth tokens over a blocking HTTP call. Results arrive through callbacks rather
 * than return values.
 */
object OAuthRefreshProvider {
    const val TOKEN_BUFFER_TIME = 5 * 60 * 1000 // 5 minutes in milliseconds

    /**
     * Gets a valid access token, refreshing if necessary
     *
     * @param provider The OAuth provider key
     * @param config The OAuth config for the provider (required when refresh is needed)
     * @param onResult Callback with the valid access token or null
     */
    suspend fun getValidAccessToken(provider: String, config: OAuthConfig, onResult: (String?) -> Unit) {
        val oauthData = OAuthDataManager.getOAuthData(provider)
        
        if (oauthData == null) {
            onResult(null)
            return
        }

        val accessToken = oauthData.getAsString("access_token") ?: ""
        val expiresAt = oauthData.getAsTimestamp("expires_at")
        // A missing expires_at gives 0, so the token always counts as expired and a refresh is
        // attempted.
        val expiresAtTime = expiresAt?.toDate()?.time ?: 0L
        val refreshToken = oauthData.getAsString("refresh_token") ?: ""

        // Check if token is valid
        if (accessToken.isEmpty()) {
            onResult(null)
            return
        }

        // Check if token is expired (with 5 minute buffer)
        val currentTime = System.currentTimeMillis()
        // Treats a token as expired 5 minutes early. If expiresAtTime is 12:00:00, any call from
        // 11:55:00 on triggers a refresh.
        val isExpired = currentTime >= (expiresAtTime - TOKEN_BUFFER_TIME)

        if (!isExpired) {
            // Token is still valid, return it
            onResult(accessToken)
            return
        }

        // Token is expired, refresh it
        OAuthLogger.d("Token expired or expiring soon for provider: $provider, refreshing...", "TOKEN_EXPIRY", "OAuthProvider.kt")

        // The refresh request runs on the caller's thread inside this suspend function, so
        // onResult is invoked before this function returns.
        refreshToken(config, refreshToken) { result: OAuthResult? ->
            if (result != null) {
                OAuthLogger.d("Token refresh successful for provider: $provider", "TOKEN_EXPIRY", "OAuthProvider.kt")
                onResult(result.accessToken)
            } else {
                OAuthLogger.e(
                    "Token refresh failed for provider: $provider", "OAUTH_TOKEN_REFRESH", "OAuthProvider.kt",
                    payload = mapOf("token" to refreshToken.obfuscateToken(), "provider" to config.provider)
                )
                onResult(null)
            }
        }
    }

    /**
     * Refreshes the access token using the refresh token
     *
     * @param config The OAuth config for the provider to refresh
     * @param refreshToken The refresh token to use
     * @param onResult Callback with OAuth result or null if an error
     */
    fun refreshToken(config: OAuthConfig, refreshToken: String, onResult: (OAuthResult?) -> Unit) {
        performRefreshTokenRequest(config, refreshToken) { result: OAuthResult? ->
            if (result != null) {
                OAuthDataManager.saveOAuthData(config.provider, result)
                onResult(result)
            } else {
                onResult(null)
            }
        }
    }

    /**
     * Sends a blocking HTTP POST to the token endpoint, so it must run off the main thread.
     */
    private fun performRefreshTokenRequest(
        config: OAuthConfig,
        refreshToken: String,
        onResult: (OAuthResult?) -> Unit
    ) {
        val requestBody = buildRefreshTokenRequestBody(config, refreshToken)

        OAuthLogger.d("Refresh token request", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt",
            payload = mapOf("token" to refreshToken.obfuscateToken(), "provider" to config.provider))

        val url = URL(config.tokenEndpoint)
        // Wrapped for Firebase Performance Monitoring. The cast relies on tokenEndpoint being an
        // http or https URL.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.doOutput = true

        try {
            // Write the request body
            connection.outputStream.use { os ->
                os.write(requestBody.toByteArray())
                os.flush()
            }

            // Reading responseCode sends the request and waits for the status line.
            val responseCode = connection.responseCode
            // Only 200 is accepted. Any other status, including other 2xx codes, is reported as a
            // failure.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Read the response
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                OAuthLogger.d("Refresh token request successful", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt",
                    payload = mapOf("provider" to config.provider))
                // The old refresh token is passed so it is kept when the server does not issue a
                // new one.
                val oauthResult = parseRefreshTokenResponse(response, config, refreshToken)
                
                // Fetch user info (if configured) and save the refreshed data
                if (oauthResult != null) {
                    handleUserInfoAfterRefresh(config, oauthResult)
                }
                
                onResult(oauthResult)
            } else {
                // Read error response
                val errorResponse = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "Unknown error"
                OAuthLogger.e(
                    message = "Token refresh failed with response code $responseCode",
                    logType = "OAUTH_TOKEN_REFRESH",
                    filePath = "OAuthRefreshProvider.kt",
                    payload = mapOf("responseCode" to responseCode.toString(), "errorResponse" to errorResponse, "provider" to config.provider)
                )
                onResult(null)
            }
        } catch (e: Exception) {
            OAuthLogger.e(
                "Exception during token refresh", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt", exception = e
            )
            onResult(null)
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body. For example, scope "openid profile" is
     * sent as scope=openid+profile.
     */
    private fun buildRefreshTokenRequestBody(config: OAuthConfig, refreshToken: String): String {
        // Values are form-encoded so reserved characters cannot break the body
        var body = "grant_type=refresh_token"
        body += "&client_id=${URLEncoder.encode(config.clientId, "UTF-8")}"
        body += "&refresh_token=${URLEncoder.encode(refreshToken, "UTF-8")}"
        body += "&scope=${URLEncoder.encode(config.scope, "UTF-8")}"

        // Add client secret if available (for some providers)
        // This enables both Client ID + Secret auth and Client ID-only auth
        if (config.clientSecret != null) {
            body += "&client_secret=${URLEncoder.encode(config.clientSecret, "UTF-8")}"
        }

        return body
    }

    private fun parseRefreshTokenResponse(response: String, config: OAuthConfig, oldRefreshToken: String): OAuthResult? {
        return try {
            val json = JSONObject(response)
            // getString throws when access_token is absent, which lands in the catch and yields
            // null.
            val accessToken = json.getString("access_token")
            val newRefreshToken = json.optString("refresh_token", oldRefreshToken)
            val idToken = json.optString("id_token", "")
            // expires_in is in seconds, so the default gives an expiry one hour from now.
            val expiresIn = json.optLong("expires_in", 3600) // Default to 1 hour

            // Calculate new expiration time
            val expiresAt = System.currentTimeMillis() + (expiresIn * 1000)

            // Get the scopes from the response (if provided)
            val scope = json.optString("scope", config.scope)

            OAuthResult.success(
                accessToken = accessToken,
                refreshToken = newRefreshToken,
                idToken = idToken,
                expiresAt = expiresAt,
                scopes = scope.split(" ").toTypedArray(),
                redirectUrl = null
            )
        } catch (e: Exception) {
            OAuthLogger.e(
                "Failed to parse refresh token response", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt", exception = e,
                payload = mapOf("provider" to config.provider)
            )
            null
        }
    }

    /**
     * Handles user info fetching after successful token refresh
     * The method will fetch user info (if endpoint is provided) and save the OAuth data,
     * together with the user data when it is available
     */
    private fun handleUserInfoAfterRefresh(config: OAuthConfig, oauthResult: OAuthResult) {
        // With no user-info endpoint the refreshed tokens are saved right away. Otherwise saving
        // waits for the fetch callback.
        if (config.userInfoEndpoint != null) {
            OAuthLogger.d("Fetching userInfo after refresh", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt",
                payload = mapOf("userInfoEndpoint" to config.userInfoEndpoint, "provider" to config.provider))
            // The fetch uses the freshly issued access token, not the expired one.
            OAuthUserInfoProvider.fetchUserInfo(oauthResult.accessToken, config.userInfoEndpoint, config.provider) { userInfo ->
                if (userInfo != null) {
                    // Save both OAuth data and user data
                    OAuthDataManager.saveOAuthDataWithUserInfo(config, oauthResult, userInfo)
                } else {
                    // User info fetch failed, save only OAuth data
                    OAuthLogger.w("Failed to fetch userInfo after refresh, saving only OAuth data", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt",
                        payload = mapOf("provider" to config.provider))
                    OAuthDataManager.saveOAuthData(config.provider, oauthResult)
                }
            }
        } else {
            // No userInfoEndpoint, save OAuth data immediately
            OAuthLogger.d("No userInfoEndpoint configured, saving OAuth data immediately after refresh", "OAUTH_TOKEN_REFRESH", "OAuthRefreshProvider.kt",
                payload = mapOf("provider" to config.provider))
            OAuthDataManager.saveOAuthData(config.provider, oauthResult)
        }
    }
}
