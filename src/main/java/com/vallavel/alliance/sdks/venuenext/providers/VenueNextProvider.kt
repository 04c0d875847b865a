/*
 * Bridges the app's provider framework to the VenueNextWeb SDK. The companion's init builds one
 * provider and registers it as the "venuenext" SDK provider, as an SSO listener and as the
 * deep-link handler for "venue_next_screen" and "vn", then subscribes it to privacy updates;
 * instance() runs that setup lazily. Launch requests from deep links, SSO and the framework all
 * pass through launch, which picks one of three routes into VenueActivity: a direct deep link, the
 * wallet, or a screen chosen by remote component configuration. SDK setup and user sync read keys
 * from the "venue_next_config" component, and consent changes switch the SDK's analytics on or
 * off.
 */
package com.vallavel.alliance.sdks.venuenext.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.venuenext.listeners.VNAnalyticsListener
import com.vallavel.alliance.sdks.venuenext.ui.VenueActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOListener
import com.vallavel.alliance.sys.redux.actions.PurchaseRevenueCenterListAction
import com.vallavel.alliance.sys.user.UserProvider
import com.venuenext.vnwebsdk.R
import com.venuenext.vnwebsdk.VenueNextWeb
import com.venuenext.vnwebsdk.models.User
import com.venuenext.vnwebsdk.types.ProductType
import kotlin.jvm.JvmStatic
import timber.log.Timber

class VenueNextProvider(context: Context) : LaunchableSdkProvider, DeepLinkable {

    private val mContext = context.applicationContext
    var hasInitialized = false

    /**
     * Reacts to app-wide sign-in events. A loyalty request reuses launch with destination
     * "wallet", which sends it down the wallet route. A logout clears the SDK's user, and login
     * does nothing here.
     */
    private val mSSOListener = object : SSOListener {
        override fun launchLoyaltyService(context: Context) {
            launch(context, Bundle().apply {
                putString("destination", "wallet")
            })
        }

        override fun onLogin() {}

        override fun onLogout() {
            VenueNextWeb.logUserOut()
        }
    }

    /**
     * Sets up the SDK from the "venue_next_config" component. Missing organization or initialize
     * keys become empty strings. The SDK only gets a private key and is only initialized when
     * "encoded_key" exists; that value is Base64-decoded to text and its common indentation is
     * removed before use.
     */
    private fun init() {
        if (!hasInitialized) {
            val config: Component? = ComponentProvider.component("venue_next_config")
            val organizationKey: String =
                config?.getStringConfigurationOrNull("organization_key") ?: ""
            val initializeKey: String =
                config?.getStringConfigurationOrNull("initialize_key") ?: ""

            config?.getStringConfigurationOrNull("encoded_key")?.let {
                VenueNextWeb.setPrivateKeyString(
                    String(Base64.decode(it, Base64.DEFAULT)).trimIndent()
                )
                VenueNextWeb.initialize(organizationKey, initializeKey)
            }
        }
    }

    /**
     * Pushes the current app user to the SDK, or signs the SDK out when nobody is logged in. The
     * login provider comes from the component's "login_provider" key and falls back to a fixed
     * default name when the component or the key is absent.
     */
    fun updateUserData() {
        if (!hasInitialized) {
            init()
        }
        if (UserProvider.isLoggedIn) {

            val firstName = UserProvider.firstName
            val lastName = UserProvider.lastName
            val ticketingId = UserProvider.ticketingId
            val email = UserProvider.email
            val component = ComponentProvider.component("venue_next_config")
            val loginProvider =
                component?.getStringConfigurationOrNull("login_provider") ?: "ticketmaster"
            val user = User(ticketingId, email, firstName, lastName, loginProvider = loginProvider)

            VenueNextWeb.setUser(user)
        } else {
            VenueNextWeb.logUserOut()
        }
    }

    /**
     * Links consent to SDK analytics. Both the initial setting and later changes go to
     * updateSDKConsent, while the current status is read back from the SDK as "enabled" or
     * "disabled".
     */
    private val mPrivacySettingObserver = object: PrivacySettingObserver {
        private val ENABLED = "enabled"
        private val DISABLED = "disabled"

        override fun onPrivacySettingChanged(status: Int){
            Timber.d("OneTrust-VenueNext onPrivacySettingChanged " + status)
            updateSDKConsent(status)
        }
        override fun getCurrentSDKPrivacyStatus(): String?{
            // If the SDK check throws, the status is reported as "enabled" instead of the error
            // propagating.
            return try {
                if(VenueNextWeb.checkAnalyticsEnabledStatus(CoreModule.appContext)){
                    ENABLED
                } else {
                    DISABLED
                }
            } catch (exception: Exception) {
                Timber.d( "There was an error checking SDK consent for VN. ${exception.message}.")
                ENABLED
            }
        }
        override fun onInitialPrivacySetting(status: Int){
            Timber.d("OneTrust-VenueNext onInitialPrivacySetting " + status)
            updateSDKConsent(status)
        }
    }

    private fun addPrivacyListener(){
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("venuenext", mPrivacySettingObserver)
    }

    private fun updateSDKConsent(status: Int) {
        LogStash.d(
            "Updating Consent Status for venuenext to $status",
            "VenueNextProvider.kt",
            "updateSDKConsent",
            "OneTrust",
            "Consent Updated",
            "OneTrust"
        )
        // Only a status of exactly 0 turns analytics off; any other value, such as 1 or -1, turns
        // it on.
        if (status == 0) {
            VenueNextWeb.setAnalyticsEnabled(CoreModule.appContext, false)
        } else {
            VenueNextWeb.setAnalyticsEnabled(CoreModule.appContext, true)
        }
    }

    companion object {

        /**
         * Held in the companion, so every provider instance shares this one listener object when
         * the SDK is configured.
         */
        private val mAnalyticsListener = VNAnalyticsListener()
        private var isAnalyticsAttached = false
        private lateinit var vnProvider: VenueNextProvider

        /**
         * Each call builds a new provider and repeats every registration, and the stored instance
         * becomes the newest one.
         */
        @JvmStatic
        fun init(context: Context) {
            vnProvider = VenueNextProvider(context)
            ProviderManager.addSdkProvider("venuenext", vnProvider)
            ProviderManager.addSSOListener(vnProvider.mSSOListener)
            ProviderManager.registerDeepLinkable("venue_next_screen", vnProvider)
            ProviderManager.registerDeepLinkable("vn", vnProvider)

            vnProvider.addPrivacyListener()
        }

        @JvmStatic
        fun instance(): VenueNextProvider {
            // Lazily runs the setup above with the app context the first time any caller asks for
            // the provider.
            if (!::vnProvider.isInitialized) {
                init(CoreModule.appContext)
            }
            return vnProvider
        }

        @JvmStatic
        fun addAnalyticsListener() {
            if(!isAnalyticsAttached) {
                isAnalyticsAttached = true
                // Only add the analytics listener once
                VenueNextWeb.configureAnalytics(mAnalyticsListener)
            }
        }
    }

    /**
     * Dispatches a purchase action through the app's store on the main thread, tagged with the
     * chosen screen name.
     */
    private fun trackRevenueCenterList(itemCategory: String?) {
        CoreModule.mainStore.dispatchMainThread(PurchaseRevenueCenterListAction(itemCategory))
    }

    /**
     * Picks one of three routes. A "data_host" of "vn" is a deep link: its "data_uri" opens in
     * VenueActivity with new routing, and the early return keeps the other routes from also
     * starting an activity. Any other host, or none, falls through to the wallet or component
     * routes.
     */
    override fun launch(context: Context?, args: Bundle?) {
        var intent: Intent
        args?.getString("data_host")?.let {
            if (it == "vn") {
                //this is a deep link
                intent = Intent(context, VenueActivity::class.java)
                intent.putExtra("vn_use_new_routing", true)
                intent.data = Uri.parse(args.getString("data_uri"))
                // SINGLE_TOP reuses a VenueActivity already at the top of the stack instead of
                // stacking another.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context?.startActivity(intent)
                return
            }
        }

        // A crowdplay launch, or one asking for the wallet destination (the loyalty service),
        // always opens the wallet and ignores data_uri and group_uuid.
        if (args?.getBoolean("crowdplay_launch", false) == true || args?.getString("destination") == "wallet") {
            launchWalletWithCrowdplay(context, args)
        } else {
            launchWithComponent(context, args)
        }
    }

    /**
     * Builds the intent only inside the persona callback, so nothing starts until that callback
     * runs. The destination comes from the "screen" key of the "venue_next_screen" component for
     * the given group. For example, "fnb" yields destination "stands" with the food product type
     * and is tracked as "fnb".
     */
    private fun launchWithComponent(context: Context?, args: Bundle?) {
        AppPersonaProvider.getAppAndPersona { _, _ ->
            val intent = Intent(context, VenueActivity::class.java)
            args?.getString("data_uri")?.let { intent.data = Uri.parse(it) }
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

            val groupUuid = args?.getString("group_uuid")
            val component = ComponentProvider.component(
                "venue_next_screen",
                groupUuid
            )

            component?.getStringConfigurationOrNull("screen")?.let {
                when (it) {
                    "wallet" -> {
                        intent.putExtra("destination", "wallet")
                        trackRevenueCenterList(it)
                    }
                    "scanandpay" -> {
                        intent.putExtra("destination", "scan")
                        trackRevenueCenterList(it)
                    }
                    "orders" -> {
                        intent.putExtra("destination", "orders")
                        trackRevenueCenterList(it)
                    }
                    "qrcode" -> {
                        intent.putExtra("destination", "qrcode")
                        trackRevenueCenterList(it)
                    }
                    "fnb" -> {
                        intent.putExtra("destination", "stands")
                        intent.putExtra("product_type", ProductType.FOOD.value)
                        trackRevenueCenterList(it)
                    }
                    "drinks" -> {
                        intent.putExtra("destination", "drinks")
                        trackRevenueCenterList(it)
                    }
                    "merchandise" -> {
                        intent.putExtra("destination", "stands")
                        intent.putExtra("product_type", ProductType.MERCHANDISE.value)
                        trackRevenueCenterList(it)
                    }
                    "experience" -> {
                        intent.putExtra("destination", "stands")
                        intent.putExtra("product_type", ProductType.EXPERIENCE.value)
                        trackRevenueCenterList(it)
                    }
                    "badge" -> {
                        intent.putExtra("destination", "show_badge")
                        trackRevenueCenterList(it)
                    }
                    "payments" -> {
                        intent.putExtra("destination", "payments")
                        trackRevenueCenterList(it)
                    }
                    else -> {
                        intent.putExtra("destination", "stands")
                        intent.putExtra("product_type", ProductType.MERCHANDISE.value)
                        trackRevenueCenterList("merchandise")
                    }

                }
            } ?: run {
                // The same fallback applies when the component or its "screen" key is missing.
                intent.putExtra("destination", "stands")
                intent.putExtra("product_type", ProductType.MERCHANDISE.value)
                trackRevenueCenterList("merchandise")
            }
            context?.startActivity(intent)
        }
    }

    /**
     * Opens VenueActivity on the wallet with no data URI and no launch flags.
     */
    private fun launchWalletWithCrowdplay(context: Context?, args: Bundle?) {
        //Setup activity intent with destination as wallet
        val intent = Intent(context, VenueActivity::class.java)
        intent.putExtra("destination", "wallet")
        context?.startActivity(intent)
    }

    /**
     * Routing comes from the keys in args, such as "data_host" and "data_uri", through launch.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    /**
     * Reports one entry: the SDK's name, its version read from the SDK's own string resource, and
     * its package.
     */
    override fun getSdkInformation(): MutableList<SdkInformation> {
        val information = mutableListOf<SdkInformation>()
        information.add(
            SdkInformation(
                "VenueNext SDK",
                LanguageProvider.getString(R.string.vn_app_version),
                "com.venuenext.vnwebsdk"
            )
        )
        return information
    }
}
