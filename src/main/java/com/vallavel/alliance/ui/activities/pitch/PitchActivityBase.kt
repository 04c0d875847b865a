/*
 * Provides the shared behavior of onboarding pitch screens whose texts and button actions come
 * from a configuration component looked up by a key that the subclass supplies. onCreate loads the
 * component first, then lets the subclass bind its views, then builds one or two buttons from the
 * component and hands each to the subclass's addButtonToContainer. A button press reads a deep
 * link from mComponent and either starts the OAuth screen for SSO links or passes the link to the
 * router. Either way the screen then finishes.
 */
package com.vallavel.alliance.ui.activities.pitch

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.auth.OAuthActivity
import com.vallavel.alliance.sys.auth.OAuthConfigProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.ui.util.ButtonUtil
import timber.log.Timber

abstract class PitchActivityBase : AppCompatActivity() {
    /**
     * Key passed to ComponentProvider.releaseComponent in loadComponent; every configuration read
     * in this class depends on the component that call returns.
     */
    abstract val componentLookupKey: String

    /**
     * When this is null, the ?. reads yield null, so generateButtons adds only the primary button
     * and a press routes a null link.
     */
    var mComponent: Component? = null

    abstract fun setupBindings()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before generateButtons, which reads mComponent. setupBindings also runs first,
        // because the buttons go to the subclass's addButtonToContainer.
        loadComponent()
        setupBindings()

        // Edge-to-edge padding is applied only on Android 15 and later.
        if (DeviceUtil.isAtLeastAndroidVersion(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            setupInsets()
        }
        generateButtons()
    }

    private fun setupInsets() {
        val mainLayout: LinearLayout? =
            findViewById(R.id.onboarding_scrollable_layout)
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view: View, insets: WindowInsetsCompat ->
                val innerPadding =
                    insets.getInsets((WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.navigationBars()))
                // Only top and bottom are padded, each using the union of system bar, display
                // cutout and navigation bar insets on that side; left and right stay zero.
                view.setPadding(
                    0,
                    innerPadding.top,
                    0,
                    innerPadding.bottom
                )
                // The insets are returned unchanged rather than consumed, so child views still
                // receive them.
                insets
            }
        }
    }

    abstract fun addButtonToContainer(view: TextView)

    open fun loadComponent() {
        mComponent = ComponentProvider.releaseComponent(this.componentLookupKey)
    }

    open fun generateButtons() {
        val primaryButton = ButtonUtil.createStyledOnboardingButton(
            this, mComponent, "primary_button"
        ) { handlePrimaryButtonPress() }

        // If there's a valid secondary text configuration, render two buttons
        if (mComponent?.getStringConfigurationOrNull("secondary_button_text") != null) {
            val secondaryButton = ButtonUtil.createStyledOnboardingButton(
                this, mComponent, "secondary_button"
            ) { handleSecondaryButtonPress() }

            (primaryButton.layoutParams as? LinearLayout.LayoutParams)?.marginEnd =
                DesignUtils.dpToPx(4f, resources) // Margin for two buttons

            (secondaryButton.layoutParams as? LinearLayout.LayoutParams)?.marginStart =
                DesignUtils.dpToPx(4f, resources) // Margin for two buttons

            // Each button gets 4dp on its inner side, giving an 8dp gap between them; the margins
            // are set only when the layout params are LinearLayout params.
            addButtonToContainer(primaryButton)
            addButtonToContainer(secondaryButton)
        } else {
            // Add only the primary button
            addButtonToContainer(primaryButton)
        }
    }

    open fun handlePrimaryButtonPress() {

        val deepLink: String? =
            mComponent?.getStringConfigurationOrNull("primary_button_deep_link")

        if (deepLink != null && deepLink.contains("sso") && !deepLink.contains("sso=true")) {
            handleSSOOAuthButtonPress(deepLink)

        } else {
            RoutingProvider.launchDeepLink(
                this, mComponent?.getStringConfigurationOrNull(
                    "primary_button_deep_link"
                )
            )
            // The pitch screen closes after any routed link, a null one included.
            finish()
        }
    }

    open fun handleSecondaryButtonPress() {
        val deepLink: String? =
            mComponent?.getStringConfigurationOrNull("secondary_button_deep_link")

        // Same SSO test as the primary button, applied to the secondary link.
        if (deepLink != null && deepLink.contains("sso") && !deepLink.contains("sso=true")) {
            handleSSOOAuthButtonPress(deepLink)

        } else {
            RoutingProvider.launchDeepLink(
                this, mComponent?.getStringConfigurationOrNull(
                    "secondary_button_deep_link"
                )
            )
            finish()
        }
    }


    /**
     * The try/catch is an expression and .run applies to its result, so finish runs whether the
     * OAuth screen starts, the link falls back to the router, or an exception is logged.
     */
    private fun handleSSOOAuthButtonPress(url: String?) = try {


        // The "sso" query value is the OAuth guid; if it is absent, no OAuth screen starts and the
        // link goes to the router.
        val ssoGuid = Uri.parse(url).getQueryParameter("sso")

        // hook up the oauth activity here

        if (ssoGuid != null) {
            // The provider is null when no OAuth config matches the guid, and it is then stored as
            // a null extra.
            val ssoButton = OAuthConfigProvider.getOAuthConfig(ssoGuid)
            val bundle = androidx.core.os.bundleOf()
            bundle.putString("original_uri" , url)
            bundle.putString("oauth_guid", ssoGuid)
            bundle.putString("provider", ssoButton?.provider)

            // OAuthActivity receives the full original link, the guid and the provider name as
            // extras.
            val intent = Intent(this, OAuthActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

        } else RoutingProvider.launchDeepLink(this, url)
    } catch (e: Exception) {
        Timber.e(e, "There was an error with the SSO button press")
    }.run {
        finish()
    }

    /**
     * Only logs here; subclasses override this to act on the press.
     */
    open fun handleSkipPress() {
        Timber.v("pitch maybe later pressed")
    }

    open fun handleTermsSkipPress(link : String? = null) {
        Timber.v("pitch terms pressed")
    }

    /**
     * Closing just finishes the screen without routing anywhere.
     */
    open fun handleClosePress() {
        finish()
    }
}
