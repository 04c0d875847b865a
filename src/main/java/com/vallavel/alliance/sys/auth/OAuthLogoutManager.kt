package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.sys.extensions.obfuscateToken
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object OAuthLogoutManager {

    fun revokeToken(config: OAuthConfig, token: String) {
        // A fresh scope per call means the job is tied to no caller lifecycle, and this method
        // returns before the request finishes.
        CoroutineScope(Dispatchers.IO).launch {

            // The boolean result is not read here, so success and failure log the same message.
            performRevokeTokenRequest(config, token) { result ->
                val tag = "REVOKE_TOKEN"
                val message = "Revoke Token Request Finished For Provider: ${config.provider}"
                OAuthLogger.d(message, tag, "OAuthLogoutManager.kt", mapOf(
                    "provider" to config.provider,
                    "token" to token.obfuscateToken()))
            }
        }
    }

    internal fun performRevokeTokenRequest(
        config: OAuthConfig,
        token: String,
        onResult: (Boolean) -> Unit
    ) {
        val requestBody = buildRevokeTokenRequestBody(config, token)

        val tag = "REVOKE_TOKEN"
        val message = "Revoke Token Request"
        OAuthLogger.d(message, tag, "OAuthLogoutManager.kt", mapOf(
            "provider" to config.provider,
            "token" to token.obfuscateToken()))

        // Both lines run before the try block, so a malformed endpoint throws out of this method
        // instead of reaching onResult(false).
        val url = URL(config.revokeEndpoint)
        // The cast requires an http or https endpoint.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

        connection.apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Needed before outputStream can be used to send a body.
            doOutput = true
        }

        try {
            connection.outputStream.use { os ->
                os.write(requestBody.toByteArray())
                os.flush()
            }

            // Reading the status sends the request and blocks until the server replies.
            val responseCode = connection.responseCode

            // Only exactly 200 counts as success; for example, 204 takes the failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseText = connection.inputStream.bufferedReader().use { it.readText() }
                val message = "Revoke token response code: $responseCode"
                OAuthLogger.d(message, "OAUTH_TOKEN_REVOKE", "OAuthLogoutManager.kt", mapOf(
                    "provider" to config.provider,
                    "token" to token.obfuscateToken()))
                onResult(true)
            } else {
                // errorStream can be null when the server sends no error body, hence the fallback
                // text.
                val errorResponse = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "Unknown error"
                OAuthLogger.e("Token revocation failed with response code $responseCode", "OAUTH_TOKEN_REVOKE", "OAuthLogoutManager.kt", null, mapOf(
                    "provider" to config.provider,
                    "errorResponse" to errorResponse,
                    "token" to token.obfuscateToken()))
                onResult(false)
            }
        } catch (e: Exception) {
            OAuthLogger.e("Exception during token revocation", "OAUTH_TOKEN_REVOKE", "OAuthLogoutManager.kt", e, mapOf(
                "provider" to config.provider,
                "token" to token.obfuscateToken()))
            onResult(false)
        } finally {
            // Runs on every path, including after exceptions.
            connection.disconnect()
        }
    }

    private fun buildRevokeTokenRequestBody(config: OAuthConfig, token: String): String {
        val builder = StringBuilder()

        // Form values are URL-encoded so special characters cannot alter the body's parameters
        builder.append("grant_type=revoke")
        builder.append("&client_id=${URLEncoder.encode(config.clientId, "UTF-8")}")
        // For example, the token "a b&c" becomes "a+b%26c".
        builder.append("&token=${URLEncoder.encode(token, "UTF-8")}")

        // With no secret the body ends after the token, such as
        // "grant_type=revoke&client_id=app&token=t".
        if (config.clientSecret != null) {
            builder.append("&client_secret=${URLEncoder.encode(config.clientSecret, "UTF-8")}")
        }

        return builder.toString()
    }
}
