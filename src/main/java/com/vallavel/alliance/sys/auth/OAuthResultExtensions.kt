/*
 * Flattens an OAuthResult into a snake_case map; errorMessage and redirectUrl are left out.
 */
@file:JvmName("OAuthResultKt")

package com.vallavel.alliance.sys.auth

fun OAuthResult.toMap(): Map<String, Any?> {
    return mapOf(
        "access_token" to accessToken,
        "refresh_token" to refreshToken,
        "id_token" to idToken,
        "expires_at" to expiresAt,
        "scopes" to scopes,
        "is_authorized" to isAuthorized
    )
}
