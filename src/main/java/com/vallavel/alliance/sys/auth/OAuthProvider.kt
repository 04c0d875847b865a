/*
 * Runs an OAuth authorization-code login through AppAuth and keeps the user's logged-in providers
 * up to date on login and logout. getAuthIntent builds the authorization intent off the main
 * thread. The activity's result then goes to handleActivityResult, which exchanges the code for
 * tokens, keeps them in authState and lastOAuthResult, optionally fetches user info, saves the
 * data and reports an OAuthResult. authService serves both the intent and the token exchange and
 * is nulled by destroy, so both steps must run before destroy. Logout revokes stored tokens,
 * clears saved OAuth data and rewrites the loggedInto and loggedIn user properties both in memory
 * and in Firestore.
 */
package com.vallavel.alliance.sys.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.extensions.obfuscateToken
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.redux.actions.UserLoggedInAnalyticsAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

class OAuthProvider(private val context: Context) {

    /**
     * Nullable only so destroy can dispose it and drop the reference; every later use goes through
     * !!, so a call after destroy throws NullPointerException.
     */
    private var authService: AuthorizationService? = AuthorizationService(context.applicationContext)

    /**
     * One AuthState per provider instance; the token exchange updates it, and its access token is
     * what the user-info request sends.
     */
    private var authState: AuthState? = AuthState()

    /**
     * Holds the success result between the token exchange and the asynchronous user-info callback,
     * which reads it back with !! to save and report it.
     */
    private var lastOAuthResult: OAuthResult? = null

    /**
     * The callback always runs on the main dispatcher and gets null when building the request
     * fails, unless the scope is cancelled first, in which case it is not called.
     */
    fun getAuthIntent(scope: CoroutineScope, config: OAuthConfig, callback: (Intent?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            try {
                val serviceConfig = AuthorizationServiceConfiguration(
                    Uri.parse(config.authorizationEndpoint),
                    Uri.parse(config.tokenEndpoint)
                )

                val authRequestBuilder = AuthorizationRequest.Builder(
                    serviceConfig,
                    config.clientId,
                    ResponseTypeValues.CODE,
                    Uri.parse(config.redirectUri)
                ).setScope(config.scope)

                // Response mode is only set when configured; otherwise the request keeps the
                // library's default.
                config.responseMode?.let { authRequestBuilder.setResponseMode(it) }

                val authReq = authRequestBuilder.build()
                // If destroy already ran, this throws, and the catch below turns that into a null
                // intent.
                val intent = authService!!.getAuthorizationRequestIntent(authReq)

                withContext(Dispatchers.Main) {
                    callback(intent)
                }
            } catch (e: Exception) {
                OAuthLogger.e("Failed to get authorization intent with error ${e.message}", "OAUTH_FLOW", "OAuthProvider.kt", e)
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    fun handleActivityResult(
        result: ActivityResult,
        config: OAuthConfig,
        onResult: (OAuthResult) -> Unit,
    ) {
        // With no result data, for example when the user backs out of the browser, both values are
        // null and onResult is never called.
        val data = result.data
        val authResponse = if (data != null) AuthorizationResponse.fromIntent(data) else null
        val authException = if (data != null) AuthorizationException.fromIntent(data) else null

        // A response is checked before an exception, so an intent carrying both takes the success
        // path.
        when {
            authResponse != null -> {
                handleAuthorizationResponse(authResponse, config, onResult)
            }

            authException != null -> {
                onResult(OAuthResult.failure(authException.message ?: "Authorization failed", null))
            }
        }
    }

    fun handleAuthorizationResponse(
        response: AuthorizationResponse,
        config: OAuthConfig,
        onResult: (OAuthResult) -> Unit,
    ) {
        // Without a code there is nothing to exchange, so the flow stops here with a failure that
        // still carries the redirect URI.
        if (response.authorizationCode == null) {
            onResult(OAuthResult.failure("Authorization code not received", response.request.redirectUri.toString()))
            return
        }

        // Prepare token exchange request
        val tokenRequest = response.createTokenExchangeRequest()
        // A configured secret is sent as HTTP Basic client authentication on the token request;
        // public clients send none.
        val clientAuth = if (config.clientSecret != null) {
            ClientSecretBasic(config.clientSecret)
        } else {
            NoClientAuthentication.INSTANCE
        }

        // Perform token exchange
        authService!!.performTokenRequest(tokenRequest, clientAuth) { tokenResponse, exception ->
            if (tokenResponse != null) {
                // Only reached when tokenResponse is non-null, so authState now holds the new
                // tokens that fetchUserInfoAfterAuth reads.
                authState!!.update(tokenResponse, exception)

                // Create initial result with OAuth tokens
                val result = OAuthResult.success(
                    accessToken = tokenResponse.accessToken,
                    refreshToken = tokenResponse.refreshToken,
                    idToken = tokenResponse.idToken,
                    expiresAt = tokenResponse.accessTokenExpirationTime,
                    scopes = tokenResponse.scope?.split(" ")?.toTypedArray(),
                    redirectUrl = response.request.redirectUri.toString()
                )
                // Stored before branching because the user-info path finishes in a later callback
                // and reads the result from this field rather than from a local.
                lastOAuthResult = result

                // Fetch userInfo if endpoint is configured
                if (config.userInfoEndpoint != null) {
                    // A scope string such as "openid profile" was split on spaces into ["openid",
                    // "profile"] above; a null scope leaves scopes null.
                    OAuthLogger.d("userInfoEndpoint configured, fetching userInfo", "SAVE_USER_INFO", "OAuthProvider.kt")
                    fetchUserInfoAfterAuth(config, onResult)
                } else {
                    OAuthLogger.d("No userInfoEndpoint configured, saving OAuth data immediately", "SAVE_USER_INFO", "OAuthProvider.kt")
                    // No userInfo endpoint configured, save OAuth data immediately
                    OAuthDataManager.saveOAuthData(config.provider, result)
                    // Without a user-info endpoint the result is saved and reported right away,
                    // inside the token callback.
                    onResult(result)
                }
            } else {
                // Covers a failed exchange; the exception's message is used when present.
                onResult(
                    OAuthResult.failure(
                        errorMessage = exception?.message ?: "Token exchange failed",
                        redirectUrl = response.request.redirectUri.toString()
                    )
                )
            }
        }
    }

    /**
     * Only called from the token callback after lastOAuthResult is set, which is what makes the !!
     * reads below hold.
     */
    private fun fetchUserInfoAfterAuth(
        config: OAuthConfig,
        onResult: (OAuthResult) -> Unit,
    ) {
        val userInfoEndpoint = config.userInfoEndpoint ?: ""
        val provider = config.provider

        OAuthLogger.d("fetchUserInfoAfterAuth called with endpoint: $userInfoEndpoint", "SAVE_USER_INFO", "OAuthProvider.kt",
            mapOf(
                "endpoint" to userInfoEndpoint,
                "provider" to provider,
                "authState" to authState?.isAuthorized.toString(),
                "accessToken" to authState?.accessToken?.obfuscateToken() + "..."
            )
        )

        // Whether or not user info arrives, the same saved token result is passed to onResult
        // after the save, so callers never see the user-info data in the result.
        OAuthUserInfoProvider.fetchUserInfo(authState?.accessToken, userInfoEndpoint, provider) { userInfo ->
            if (userInfo != null) {
                OAuthLogger.d("UserInfo fetched successfully", "SAVE_USER_INFO", "OAuthProvider.kt", mapOf("User Info Field Count" to userInfo.extraData.size.toString(), "User Info Fields" to userInfo.extraData.keys.joinToString(",")))
                // Success saves tokens together with the user info through the full config;
                // failure falls back to saving tokens alone under the provider name.
                OAuthDataManager.saveOAuthDataWithUserInfo(config, lastOAuthResult!!, userInfo)
            } else {
                OAuthLogger.e("Failed to fetch userInfo, but authentication was successful", "SAVE_USER_INFO", "OAuthProvider.kt")
                // Even if userInfo fetch fails, we still save the OAuth data
                OAuthDataManager.saveOAuthData(provider, lastOAuthResult!!)
                OAuthLogger.d("Saved only OAuth data (userInfo failed) for provider: $provider", "SAVE_USER_INFO", "OAuthProvider.kt")
            }

            // Return the original OAuth result
            onResult(lastOAuthResult!!)
        }
    }

    private fun createTokenResponseFromResult(config: OAuthConfig, result: OAuthResult): TokenResponse {
        val serviceConfig = AuthorizationServiceConfiguration(
            Uri.parse(config.authorizationEndpoint),
            Uri.parse(config.tokenEndpoint)
        )

        val tokenRequest = TokenRequest.Builder(
            serviceConfig,
            config.clientId
        )
            .setRefreshToken(result.refreshToken)
            .setScope(result.scopes?.joinToString(" "))
            .build()

        return TokenResponse.Builder(tokenRequest)
            .setAccessToken(result.accessToken)
            .setRefreshToken(result.refreshToken)
            .setIdToken(result.idToken)
            .setAccessTokenExpirationTime(result.expiresAt)
            .setScope(result.scopes?.joinToString(" "))
            .build()
    }

    /**
     * Safe to call twice because of the null check; afterwards getAuthIntent reports null and
     * token exchange throws.
     */
    fun destroy() {
        authService?.dispose()
        authService = null
    }

    /**
     * Records a login analytics event on the main thread, then adds the provider to the user's
     * loggedInto set.
     */
    fun login(provider: String) {
        CoreModule.mainStore.dispatchMainThread(UserLoggedInAnalyticsAction(provider))
        updateLoggedInProviders(provider, true)
    }

    /**
     * Updates the loggedInto providers for a given provider.
     * If isLogin is true, it adds the provider to the loggedInto providers.
     * If isLogin is false, it removes the provider from the loggedInto providers.
     *
     * @param provider The provider to add or remove from the loggedInto providers.
     * @param isLogin If true, the provider is added to the loggedInto providers. If false, the provider is removed from the loggedInto providers.
     */
    private fun updateLoggedInProviders(provider: String, isLogin: Boolean) {
        // Builds the new provider collection from the current UserProvider.loggedInto; for example
        // {"a","b"} minus "b" gives {"a"}.
        val updatedProviders = if (isLogin) {
            UserPropertiesHelper.addLoggedInProviders(UserProvider.loggedInto, provider)
        } else {
            UserPropertiesHelper.removeLoggedInProviders(UserProvider.loggedInto, provider)
        }

        // Keys are Firestore update paths from getUpdateKey, so only these nested fields are
        // written, not the whole user-properties map.
        val updatedUserFieldsAndValuesMap = mutableMapOf<String, Any?>(
            UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_INTO.string) to updatedProviders
        )

        // Mirrors the same change in the cached user data so local reads match what is sent to
        // Firestore.
        UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_INTO.string] = updatedProviders

        // Login always sets loggedIn true, while logout clears it only once no providers remain:
        // removing "a" from {"a","b"} leaves loggedIn as it was, and removing "b" next sets it
        // false.
        if (isLogin) {
            updatedUserFieldsAndValuesMap[UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_IN.string)] = true
            UserProvider.loggedIn = true
        } else if (updatedProviders.isNullOrEmpty()) {
            updatedUserFieldsAndValuesMap[UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_IN.string)] = false
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] = false
        }

        // All changed fields go out in one update call.
        FirebaseFirestoreProvider.updateWithFieldPaths(updatedUserFieldsAndValuesMap)
    }

    /**
     * Bulk form used by logoutAll: removes every given provider at once and, as for single logout,
     * sets loggedIn false only when the remaining set is null or empty.
     */
    private fun removeLoggedInProviders(providers: Set<String>) {
        val updatedProviders = UserPropertiesHelper.removeLoggedInProviders(UserProvider.loggedInto, providers)
        val updatedUserFieldsAndValuesMap = mutableMapOf<String, Any?>(
            UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_INTO.string) to updatedProviders
        )

        UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_INTO.string] = updatedProviders

        // if no providers left, set logged in to false
        if (updatedProviders.isNullOrEmpty()) {
            updatedUserFieldsAndValuesMap[UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_IN.string)] = false
            UserProvider.firebaseUserData.getAsMutableMap(UserKey.Base.USER_PROPERTIES.string)[UserKey.UserProperties.LOGGED_IN.string] = false
        }

        FirebaseFirestoreProvider.updateWithFieldPaths(updatedUserFieldsAndValuesMap)
    }

    /**
     * Only the first auth_provider component whose "provider" setting matches is used; with no
     * match the call does nothing.
     */
    fun logout(provider: String) {
        LogStash.d("Clearing OAuth Data For $provider", "OAuthProvider.kt", tag = "OAUTH_LOGOUT")
        val authComponent = AppPersonaProvider.appStoreRelease.components.firstOrNull { component ->
            component.lookupKey == "auth_provider" && provider == component.getStringConfigurationOrNull("provider")}
        authComponent?.let { component ->

            val oAuthConfig = OAuthConfigProvider.getOAuthConfigForComponent(component)
            // A missing config is only logged; no tokens are revoked or data cleared.
            oAuthConfig?.let {

                // Revoke access token if it exists
                UserProvider.getAccessTokenForAuthProvider(oAuthConfig.provider)?.let { token ->
                    LogStash.d("User is logged into ${oAuthConfig.provider}. Attempting to revoke token.", "OAuthProvider.kt", tag = "OAUTH_LOGOUT", additionalProperties = mapOf("token" to token.obfuscateToken()))
                    // Data clearing and the logged-in update happen only when an access token is
                    // stored; a refresh token alone is revoked below but leaves the provider
                    // marked as logged in.
                    OAuthLogoutManager.revokeToken(oAuthConfig, token)
                    OAuthDataManager.clearOAuthData(oAuthConfig)
                    updateLoggedInProviders(provider, false)
                }

                UserProvider.getRefreshTokenForAuthProvider(oAuthConfig.provider)?.let { token ->
                    LogStash.d("User is logged into ${oAuthConfig.provider}. Attempting to revoke refresh token.", "OAuthProvider.kt", tag = "OAUTH_LOGOUT", additionalProperties = mapOf("token" to token.obfuscateToken()))
                    OAuthLogoutManager.revokeToken(oAuthConfig, token)
                }
            } ?: LogStash.e("No config found for $provider", "OAuthProvider.kt", tag = "OAUTH_LOGOUT")
        }
    }

    /**
     * Unlike logout, data is cleared and providers removed for every configured auth component,
     * whether or not it held a token.
     */
    fun logoutAll(context: Context) {
        LogStash.d("Clearing all OAuth data", "OAuthProvider.kt", tag = "OAUTH_LOGOUT")

        val allAuthComponents = AppPersonaProvider.appStoreRelease.components.filter { component ->
            component.lookupKey == "auth_provider"
        }

        // Sets keep repeated configs and group UUIDs from being cleared or passed on twice.
        val logoutConfigs = mutableSetOf<OAuthConfig>()
        val loggedInGroupUuids = mutableSetOf<String>()

        allAuthComponents.forEach { component ->

            val oAuthConfig = OAuthConfigProvider.getOAuthConfigForComponent(component)
            if (oAuthConfig != null) {

                logoutConfigs.add(oAuthConfig)

                // Revoke access token if it exists
                UserProvider.getAccessTokenForAuthProvider(oAuthConfig.provider)?.let { token ->
                    LogStash.d("User is logged into ${oAuthConfig.provider}. Attempting to revoke token.", "OAuthProvider.kt", tag = "OAUTH_LOGOUT", additionalProperties = mapOf("token" to token.obfuscateToken()))
                    OAuthLogoutManager.revokeToken(oAuthConfig, token)

                    // Only components that had an access token and a group UUID are passed to the
                    // logout activity.
                    component.groupUuid?.let { guid ->
                        loggedInGroupUuids.add(guid)
                    }
                }

                UserProvider.getRefreshTokenForAuthProvider(oAuthConfig.provider)?.let { token ->
                    LogStash.d("User is logged into ${oAuthConfig.provider}. Attempting to revoke refresh token.", "OAuthProvider.kt", tag = "OAUTH_LOGOUT", additionalProperties = mapOf("token" to token.obfuscateToken()))
                    OAuthLogoutManager.revokeToken(oAuthConfig, token)
                }
            } else {
                // Components without a config are skipped entirely, so their provider stays in
                // loggedInto.
                LogStash.e("No config found for ${component.lookupKey} with GUID ${component.groupUuid}", "OAuthProvider.kt", tag = "OAUTH_LOGOUT")
            }
        }

        // Clearing and cookie deletion run after the loop, so revocation calls above can still
        // read the stored tokens.
        OAuthDataManager.clearOAuthData(logoutConfigs)
        OAuthHelper.deleteCookiesForAllConfigs(logoutConfigs)

        val providers = logoutConfigs.map { it.provider }.toSet()
        // One Firestore write covers all providers instead of one per provider.
        removeLoggedInProviders(providers)

        // The logout activity is started only if at least one provider with an access token had a
        // groupUuid.
        if (loggedInGroupUuids.isNotEmpty()) {
            // The group UUIDs go to the activity as a String array under the "providers" extra.
            context.startActivity(Intent(context, OAuthLogoutActivity::class.java).apply {
                putExtra("providers", loggedInGroupUuids.toTypedArray())
            })
        }
    }
}
