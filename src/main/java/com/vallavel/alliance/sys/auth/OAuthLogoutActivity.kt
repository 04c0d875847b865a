/*
 * Opens the logout page of each requested OAuth provider in a Custom Tab, then closes itself.
 * Provider ids come from the "providers" string array in the launching intent. For each id whose
 * config has a logout endpoint, the code builds a URL with client_id and a URL-encoded returnTo
 * redirect and launches it.
 */
package com.vallavel.alliance.sys.auth

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import java.net.URLEncoder

class OAuthLogoutActivity : AppCompatActivity() {

    private val mGuids: MutableList<String> = ArrayList()
    private var mCurrentPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val providers = intent.extras?.getStringArray("providers")?.toList()
        val loggedOutProviders = LinkedHashSet<String>()
        if (!providers.isNullOrEmpty()) {
            this.mGuids.addAll(providers)
            // The element is ignored. mCurrentPosition starts at 0 and rises once per pass, so
            // ["a","b"] reads index 0, then 1.
            this.mGuids.forEach { _ ->
                val logoutUri = OAuthConfigProvider.getOAuthConfig(
                    this.mGuids[this.mCurrentPosition]
                )?.let { config ->
                    config.logoutEndpoint?.let { endpoint ->
                        loggedOutProviders.add(config.provider)
                        "$endpoint?client_id=${config.clientId}&returnTo=${
                            URLEncoder.encode(
                                config.redirectUri
                            )
                        }"
                    }
                }
                // A missing config or endpoint gives null, so nothing is launched, but the
                // position still advances.
                if (logoutUri != null) {
                    CustomTabsIntent.Builder().apply {
                        setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                    }
                        .build()
                        .launchUrl(this, Uri.parse(logoutUri))
                }
                this.mCurrentPosition++
            }
            // The activity finishes straight after launching the tabs, which open as separate
            // activities.
            finish()
        } else {
            finish()
        }
    }

}
