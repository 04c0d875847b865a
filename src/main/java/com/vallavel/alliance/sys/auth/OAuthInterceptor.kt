package com.vallavel.alliance.sys.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.google.firebase.Timestamp

/**
 * Central interceptor for deep links that checks if OAuth is needed
 * and launches OAuthActivity if necessary.
 */
object OAuthInterceptor {
    /**
     * Checks if OAuth is needed for the given deep link and handles it
     * @param context The context
     * @param uri The deep link URI
     * @param bundle The deep link extras
     * @return true if the link was handled here, false to continue with normal routing
     */
    fun interceptIfNeeded(context: Context, uri: Uri, bundle: Bundle): Boolean {
        // "sso" holds "true" or "false", meaning no OAuth is needed, or the guid of a provider config.
        val oauthGuid = bundle.getString("sso", "false")

        // If no OAuth parameter is present, continue with normal flow
        if (!bundle.containsKey("sso")) {
            return false
        }

        // If OAuth is explicitly not needed, continue with normal flow
        if (oauthGuid == "true" || oauthGuid == "false") {
            return false
        }

        // If this is a legacy flow, continue with normal flow
        if (bundle.getString("is_legacy_flow", "false") == "true") {
            return false
        }

        // If OAuth GUID is not valid, continue with normal flow
        if (oauthGuid.isNullOrEmpty()) {
            return false
        }

        // Look up the OAuth config
        val oAuthConfig = OAuthConfigProvider.getOAuthConfig(oauthGuid)

        if (oAuthConfig == null) {
            OAuthLogger.e(
                "No or Invalid OAuth configuration found for guid: $oauthGuid",
                "OAUTH_FLOW",
                "OAuthInterceptor.kt",
                additionalData = mapOf("guid" to oauthGuid, "uri" to uri.toString())
            )
            Toast.makeText(
                context,
                "We\u2019re having trouble connecting to the login service. This usually means something is misconfigured on our end. Please try again later, or contact support if the problem continues.",
                Toast.LENGTH_LONG
            ).show()
            // Returning true consumes the link, so the user sees the toast and no routing happens.
            return true
        }

        // Check if we already have OAuth data for this provider
        val provider = oAuthConfig.provider
        
        // Set the provider-specific tag for all subsequent logs
        OAuthLogger.setTag(provider)
        // expires_at must be a Firebase Timestamp and refresh_token a String. Any other type
        // counts as missing and leads to a full login.
        val oauthData = OAuthDataManager.getOAuthData(provider)

        if (oauthData != null) {
            val expiresAtTimestamp = oauthData["expires_at"] as? Timestamp
            val expiresAt = expiresAtTimestamp?.toDate()?.time
            val refreshToken = oauthData["refresh_token"] as? String

            // If token is still valid, proceed with original intent
            if (expiresAt != null && refreshToken != null) {
                // TOKEN_BUFFER_TIME is 5 minutes. A token expiring at time T is reused only until T
                // minus 5 minutes.
                if (System.currentTimeMillis() < (expiresAt - OAuthRefreshProvider.TOKEN_BUFFER_TIME)) { // 5 minutes before expiration
                    // This returns false, so normal routing continues with the rewritten extras.
                    return routeToDestinationWithCleanUri(context, uri, bundle)
                } else if (refreshToken.isNotEmpty()) {
                    // Token expired or about to expire, perform refresh using OAuthActivity
                    OAuthLogger.d(
                        "OAuth token expired or near expiring for provider: $provider, attempting refresh",
                        "OAUTH_TOKEN_REFRESH",
                        "OAuthInterceptor.kt"
                    )

                    // Create intent for OAuthActivity with refresh mode
                    val refreshIntent = Intent(context, OAuthActivity::class.java).apply {
                        // The original extras are copied first so OAuthActivity can carry them
                        // through the login.
                        putExtras(bundle)
                        putExtra("original_uri", uri.toString())
                        putExtra("provider", provider)
                        putExtra("oauth_guid", oauthGuid)
                        // Only the refresh intent sets this flag. Missing data, a missing expiry
                        // or an empty refresh token all fall through to the full flow below.
                        putExtra("is_refresh", true)
                    }

                    context.startActivity(refreshIntent)
                    return true // OAuth is being handled
                }
            }
        }

        // If we reach here, we need to perform OAuth flow
        OAuthLogger.d(
            "Starting OAuth flow for provider: $provider",
            "OAUTH_FLOW",
            "OAuthInterceptor.kt"
        )

        // Create intent for OAuthActivity
        val oauthIntent = Intent(context, OAuthActivity::class.java).apply {
            putExtras(bundle)
            putExtra("original_uri", uri.toString())
            putExtra("provider", provider)
            putExtra("oauth_guid", oauthGuid)
        }

        context.startActivity(oauthIntent)
        return true // OAuth is being handled
    }

    /**
     * Prepares the extras for routing with a clean URI (OAuth parameters removed)
     */
    private fun routeToDestinationWithCleanUri(
        context: Context,
        originalUri: Uri,
        extras: Bundle
    ): Boolean {
        // extras is the caller's Bundle and is changed in place, so the result reaches the normal
        // router.
        try {
            // Store the clean URI for later routing
            extras.putString("clean_uri", removeOAuthParams(originalUri).toString())
            // Remove sso marker
            extras.remove("sso")
        } catch (e: Exception) {
            OAuthLogger.e(
                "Failed to prepare clean URI for routing",
                "OAuthError",
                "OAuthInterceptor.kt",
                e
            )
        }
        // Always returns false, even if preparing the clean URI failed, so routing still proceeds.
        return false
    }

    /**
     * Removes OAuth parameters from Uri
     */
    private fun removeOAuthParams(uri: Uri): Uri {
        val params = mutableMapOf<String, String>()
        // getQueryParameter keeps only the first value, so repeated names collapse to one entry.
        for (paramName in uri.queryParameterNames) {
            if (paramName == "sso") continue
            uri.getQueryParameter(paramName)?.let { value ->
                params[paramName] = value
            }
        }

        val uriBuilder = uri.buildUpon()
        // The remaining parameters are re-appended and re-encoded in the order of
        // queryParameterNames.
        uriBuilder.clearQuery()
        params.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build()
    }
}
