/*
 * Runs a login step before reopening a deeplink, choosing one of three paths in onCreate from the
 * launch extras: the auth_login check, a token refresh, or a full OAuth flow driven by an
 * activity-result launcher. All three share the originalUri, provider, guid and mDelay fields,
 * which are filled first and read later when routing. setupOAuthLauncher must run before
 * startOAuthFlow because it initialises the lateinit oauthProvider and oauthLauncher. Each success
 * path ends in preRouteToDestination, which may wait mDelay and then starts a VIEW intent for the
 * cleaned originalUri, while failures simply finish the activity.
 */
package com.vallavel.alliance.sys.auth

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.UriProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Activity that hosts the OAuth flow, token refresh and the auth-login check,
 * then routes to the original deeplink.
 */
class OAuthActivity : AppCompatActivity() {

    /**
     * Deeplink reopened after authentication; the auth_login path overwrites it with the reload
     * deeplink.
     */
    private var originalUri: String? = null
    private var provider: String? = null
    private var guid: String? = null
    private var isRefresh = false
    private var isAuthLoginLink = false
    private var authLoginGroupUuid: String? = null
    private var mProgress: Dialog? = null
    /**
     * Set to 3000 only on the auth_login path when no OAuth data is stored, so the progress dialog
     * stays up until the delayed routing hides it.
     */
    private var mDelay = 0L       // delay before routing (0 = route immediately)

    /**
     * Both lateinit fields are assigned only in setupOAuthLauncher, so the refresh path, which
     * skips that call, must not read them.
     */
    private lateinit var oauthLauncher: ActivityResultLauncher<Intent>
    private lateinit var oauthProvider: OAuthProvider


    @Suppress("WrongConstant", "UNUSED")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Extract OAuth parameters from intent extras
        originalUri = intent.getStringExtra("original_uri")
        provider = intent.getStringExtra("provider")
        guid = intent.getStringExtra("oauth_guid")
        isRefresh = intent.getBooleanExtra("is_refresh", false)
        isAuthLoginLink = intent.getBooleanExtra("is_auth_login_link", false)
        authLoginGroupUuid = intent.getStringExtra("auth_login_group_uuid")

        // Check if this is auth_login flow
        if (isAuthLoginLink) {
            // The auth_login path returns before validation because it derives provider and guid
            // from components rather than from extras.
            startAuthLoginCheckAndFlow()
            return
        }

        // Validate required parameters (skip validation for refresh)
        if (!isRefresh) {
            // Refresh skips this check; startRefreshFlow finishes on its own when provider or its
            // config is missing.
            if (originalUri.isNullOrEmpty() || provider.isNullOrEmpty() || guid.isNullOrEmpty()) {
                OAuthLogger.e("Missing required extras for OAuth flow", "OAUTH_FLOW", "OAuthActivity.kt")
                finish()
                return
            }
        }

        // Set up OAuth launcher if this is not a refresh
        if (!isRefresh) {
            // Registering here during onCreate keeps registerForActivityResult within the
            // lifecycle window AndroidX requires.
            setupOAuthLauncher()
        }

        // Start OAuth flow or refresh based on intent
        if (isRefresh) {
            startRefreshFlow()
        } else {
            startOAuthFlow()
        }
    }

    private fun startAuthLoginCheckAndFlow() {

        // Any incoming original_uri is ignored on this path; routing always targets the reload
        // deeplink.
        originalUri = UriProvider.createComponentDeeplink("reload").toString()

        val authLoginComponent = ComponentProvider.component("auth_login", authLoginGroupUuid)

        // Resolution chain: auth_login component, then its group uuid, then the provider
        // component, then that component's provider name.
        val groupUuid = authLoginComponent?.getStringConfigurationOrNull("auth_provider_group_uuid")

        if (groupUuid != null) {
            val providerComponent = ComponentProvider.componentByGuid(groupUuid)
            if (providerComponent != null) {
                guid = providerComponent.groupUuid
                provider = providerComponent.getStringConfigurationOrNull("provider")

                if (provider != null) {
                    // Stored data for the provider is treated as already logged in, so routing
                    // happens at once; otherwise OAuth runs and routing is delayed 3000 ms.
                    if (OAuthDataManager.getOAuthData(provider!!) == null) {
                        mDelay = 3000L
                        setupOAuthLauncher()
                        startOAuthFlow()
                    } else {
                        preRouteToDestination()
                    }
                    return
                }
            }
        }

        // A missing link anywhere in the chain skips OAuth and routes directly.
        preRouteToDestination()
    }

    private fun setupOAuthLauncher() {
        oauthProvider = OAuthProvider(this)
        
        oauthLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            oauthProvider.handleActivityResult(result, getOAuthConfig()) { oauthResult ->
                if (oauthResult.isAuthorized) {
                    OAuthLogger.d("OAuth successful for provider: $provider", "OAUTH_FLOW", "OAuthActivity.kt")
                    onOAuthSuccess()
                } else {
                    val errorMsg = oauthResult.errorMessage
                    OAuthLogger.w(
                        "OAuth failed for provider: $provider: $errorMsg",
                        "OAUTH_FLOW",
                        "OAuthActivity.kt",
                        mapOf("provider" to provider)
                    )
                    onOAuthFailure(errorMsg)
                }
            }
        }
    }

    private fun getOAuthConfig(): OAuthConfig {
        // Throws IllegalStateException when no config matches guid; inside startOAuthFlow this is
        // caught and the activity finishes.
        return OAuthConfigProvider.getOAuthConfig(guid!!) ?: throw IllegalStateException("No OAuth configuration found for guid: $guid")
    }

    private fun startOAuthFlow() {
        try {
            showProgressDialog()
            // getAuthIntent runs in lifecycleScope and delivers its result through the callback,
            // so the dialog is hidden there rather than here.
            oauthProvider.getAuthIntent(lifecycleScope, getOAuthConfig()) { intent ->
                if (mDelay == 0L) {
                    // With a delay set, the dialog is left showing and is hidden later by the
                    // posted routing runnable.
                    hideProgressDialog()
                }
                if (intent != null) {
                    oauthLauncher.launch(intent)
                } else {
                    // A null intent means no login screen could be built, so the user is told and
                    // the activity closes.
                    Toast.makeText(this, "There was an error launching the login screen", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown before the callback is handed off are caught here, such as a
            // missing config.
            OAuthLogger.e(
                "Failed to start OAuth flow for provider: $provider",
                "OAUTH_FLOW",
                "OAuthActivity.kt",
                null,
                mapOf("provider" to provider)
            )
            finish()
        }
    }


    @Suppress("SwallowedException")
    private fun showProgressDialog() {
        try {
            // Cancelling any earlier dialog keeps repeated calls from stacking dialogs.
            mProgress?.cancel()
            val dialogView: View = layoutInflater.inflate(R.layout.vw_progress_dialog, null)

            mProgress = Dialog(this, R.style.Theme_AdeptAppTheme_ProgressDialog).apply {
                setContentView(dialogView)
                setCancelable(false)
            }
            mProgress?.show()

            // Show the dialog if activity is still valid
            if (!isFinishing && !isDestroyed) {
                mProgress?.show()
            }
        } catch (e: Exception) {
            Timber.w("Failed to show progress dialog")
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    internal fun hideProgressDialog() {
        try {
            // Null-safe and clears the field, so calling it more than once, as onDestroy and
            // routing may, does nothing further.
            mProgress?.hide()
            mProgress?.cancel()
            mProgress = null
        } catch (e: Exception) {
            Timber.w("Failed to hide progress dialog")
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the
        // finishing activity.
        hideProgressDialog()
        super.onDestroy()
    }

    private fun onOAuthSuccess() {

        // Record the successful login
        handleSuccessfulLogin()

        preRouteToDestination()
    }

    private fun handleSuccessfulLogin() {
        // Use OAuthProvider to handle login
        provider?.let { providerName ->
            oauthProvider.login(providerName)
        }
    }

    private fun removeOAuthParams(uri: Uri): Uri {
        val params = mutableMapOf<String, String>()
        uri.queryParameterNames.forEach { paramName ->
            if (paramName != "sso" && paramName != "provider" && paramName != "oauth_guid") {
                val value = uri.getQueryParameter(paramName)
                if (value != null) {
                    params[paramName] = value
                }
            }
        }

        // Build new URI without OAuth parameters
        val uriBuilder = uri.buildUpon()
        uriBuilder.clearQuery()

        params.forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build()
    }

    private fun onOAuthFailure(errorMessage: String?) {
        // A null error message falls back to the generic text.
        val message = errorMessage ?: "Authentication failed"

        // Log the failure
        OAuthLogger.w(
            "OAuth failed: $message",
            "OAUTH_FLOW",
            "OAuthActivity.kt",
            mapOf("provider" to provider)
        )

        // Clear any partial OAuth data using the provider
        provider?.let { providerName ->
            val config = OAuthConfigProvider.getOAuthConfigByProvider(providerName)
            // The config here is looked up by provider name, not by guid as in the other paths.
            config?.let { OAuthDataManager.clearOAuthData(it) }
        }

        // Close the activity
        finish()
    }

    private fun startRefreshFlow() {
        provider?.let { providerName ->
            val config = OAuthConfigProvider.getOAuthConfig(guid)
            config?.let {
                showProgressDialog()
                lifecycleScope.launch(Dispatchers.IO) {
                    // The token lookup runs on the IO dispatcher; the callback ignores newToken
                    // and routes on the UI thread whatever the refresh returned.
                    OAuthRefreshProvider.getValidAccessToken(providerName, it) { newToken ->
                        runOnUiThread {
                            hideProgressDialog()
                            preRouteToDestination()
                        }
                    }
                }
            } ?: finish()
        } ?: finish()
    }

    internal fun preRouteToDestination() {
        // Delay routing only when mDelay > 0
        if (mDelay > 0L) {
            // The runnable is posted to the main looper so dialog and navigation calls happen on
            // the UI thread after mDelay milliseconds.
            Handler(Looper.getMainLooper()).postDelayed({
                hideProgressDialog()
                routeToDestination()
            }, mDelay)
        } else {
            routeToDestination()
        }
    }

    private fun routeToDestination() {
        // A null originalUri finishes the activity without navigating.
        originalUri?.let { uriString ->
            try {
                // Reconstruct the original deeplink
                val originalUri = uriString.toUri()
                val userProvidedDeeplink = removeOAuthParams(originalUri)

                val intent = Intent(Intent.ACTION_VIEW, userProvidedDeeplink)

                // Pass along any extras set on the intent that started this activity
                this@OAuthActivity.intent.extras?.let { extras ->
                    intent.putExtras(extras)
                }

                startActivity(intent)
                // Finishing removes this activity from the back stack once navigation starts.
                finish()
            } catch (e: Exception) {
                // Failures here, such as no activity able to handle the VIEW intent, are logged
                // with the uri and provider before closing.
                OAuthLogger.e(
                    "Failed to navigate to destination",
                    "OAuthError",
                    "OAuthActivity.kt",
                    e,
                    mapOf("uri" to originalUri, "provider" to provider)
                )
                // Fallback - just close
                finish()
            }
        } ?: finish()
    }
}
