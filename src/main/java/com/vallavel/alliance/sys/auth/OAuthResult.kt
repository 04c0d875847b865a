/*
 * Carries the outcome of an OAuth token request: tokens, absolute expiry, granted scopes and an
 * authorization flag, with companion factories that build the success and failure shapes.
 */
package com.vallavel.alliance.sys.auth

/**
 * Because scopes is an array, the generated equals and hashCode compare it by reference, not by
 * contents.
 */
data class OAuthResult(
    val accessToken: String?,
    val refreshToken: String?,
    val idToken: String?,
    val expiresAt: Long?,
    val scopes: Array<String>?,
    val isAuthorized: Boolean,
    val errorMessage: String? = null,
    val redirectUrl: String? = null
) {
    companion object {
        fun success(
            accessToken: String?,
            refreshToken: String?,
            idToken: String?,
            expiresAt: Long?,
            scopes: Array<String>?,
            redirectUrl: String?
        ) = OAuthResult(
            accessToken = accessToken,
            refreshToken = refreshToken,
            idToken = idToken,
            expiresAt = expiresAt,
            scopes = scopes,
            isAuthorized = true,
            redirectUrl = redirectUrl
        )

        /**
         * Nulls every token field and sets isAuthorized false, so callers can branch on that flag
         * alone.
         */
        fun failure(
            errorMessage: String,
            redirectUrl: String?
        ) = OAuthResult(
            accessToken = null,
            refreshToken = null,
            idToken = null,
            expiresAt = null,
            scopes = null,
            isAuthorized = false,
            errorMessage = errorMessage,
            redirectUrl = redirectUrl
        )
    }
}
