package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.sys.providers.ComponentProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * OAuthLifecycleHelper refreshes tokens and user info
 * for all logged-in OAuth providers.
 *
 * <p>
 * Example usage (in your <code>Application</code> class):
 * </p>
 *
 * <pre>
 * ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
 *     override fun onStart(owner: LifecycleOwner) {
 *         OAuthLifecycleHelper.refreshTokenForLoggedInProviders()
 *     }
 * })
 * </pre>
 */
object OAuthLifecycleHelper {

    /**
     * Fetches user info for all logged-in providers
     */
    fun refreshDataForLoggedInProviders() {
        // Each call starts its own coroutine on the IO dispatcher, so the caller returns at once
        // and component lookup runs off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val rawComponents = ComponentProvider.allComponentsWith("auth_provider")

            rawComponents.forEach { raw ->
                val provider = raw.getStringConfigurationOrNull("provider")

                // Only providers with stored OAuth data are touched; components without a
                // "provider" value, or never logged in, are skipped.
                if (provider != null && OAuthDataManager.getOAuthData(provider) != null) {
                    val config = OAuthConfigProvider.getOAuthConfigForComponent(raw)

                    // A component whose config cannot be built is skipped without logging.
                    if (config != null) {
                        // User info is fetched only inside this callback, so the request uses the
                        // token that getValidAccessToken hands back.
                        OAuthRefreshProvider.getValidAccessToken(provider, config) { token ->
                            // When we've got a valid token, we try to fetch user info
                            OAuthUserInfoProvider.fetchUserInfo(
                                accessToken = token,
                                userInfoEndpoint = config.userInfoEndpoint,
                                provider = config.provider
                            ) { userInfo ->
                                if (userInfo != null) {
                                    // A null result leaves the stored user info as it was.
                                    OAuthDataManager.saveUserInfo(config, userInfo)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Silently refreshes tokens for all logged-in OAuth providers
     * if they are about to expire.
     */
    fun refreshTokenForLoggedInProviders() {
        // Same filtering as refreshDataForLoggedInProviders, but no user info is fetched.
        CoroutineScope(Dispatchers.IO).launch {
            val rawComponents = ComponentProvider.allComponentsWith("auth_provider")

            rawComponents.forEach { raw ->
                val provider = raw.getStringConfigurationOrNull("provider")
                if (provider != null && OAuthDataManager.getOAuthData(provider) != null) {
                    val config: OAuthConfig? = OAuthConfigProvider.getOAuthConfigForComponent(raw)
                    if (config != null) {
                        // getValidAccessToken will silently refresh if near expiration
                        // The callback only logs, so the message cannot say whether a refresh
                        // actually happened.
                        OAuthRefreshProvider.getValidAccessToken(provider, config) {
                            Timber.v("Refreshed token for provider: $provider if it was about to expire")
                        }
                    }
                }
            }
        }
    }
}
