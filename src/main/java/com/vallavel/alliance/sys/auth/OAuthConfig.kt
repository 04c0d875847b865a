/*
 * Holds one provider's OAuth settings, with client ID, endpoints and scope, plus optional
 * user-info, logout and cookie details.
 */
package com.vallavel.alliance.sys.auth

/**
 * getOAuthConfigForComponent leaves clientSecret, responseType and responseMode at their defaults.
 */
data class OAuthConfig(
    val clientId: String,
    val clientSecret: String? = null,
    val redirectUri: String,
    val authorizationEndpoint: String,
    val tokenEndpoint: String,
    val revokeEndpoint: String,
    val userInfoEndpoint: String? = null,
    val scope: String,
    val responseType: String = "code",
    val responseMode: String? = null,
    val userAttributeMapping: String? = null,
    val logoutEndpoint: String? = null,
    val provider: String,
    val userInfoMethod: String? = null,
    val cookieDomain: String? = null,
    val cookieName: String? = null,
    val cookieTemplate: String? = null
)
