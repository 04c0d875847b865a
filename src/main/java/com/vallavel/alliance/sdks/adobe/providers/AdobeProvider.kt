/*
 * Connects the app to the Adobe mobile SDK: it registers the Adobe extensions, routes push tokens
 * and Adobe push messages to it, maps privacy changes onto Adobe privacy status and consent, and
 * opens the Adobe debug screen or an Assurance session from deep links. The companion keeps one
 * shared instance; init builds it once and registers it with the provider, deep-link and push
 * managers on every call. Building the instance registers the extensions, and the follow-up setup
 * (trackers, push token, URL handler, identity values, in-app presentation delegate) runs only in
 * the registration callback. onPostDataStartup and onPostStartup add the query-parameter and
 * privacy hooks after startup.
 */
package com.vallavel.alliance.sdks.adobe.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.ProcessLifecycleOwner

import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.sdks.adobe.R
import com.vallavel.alliance.sdks.adobe.analytics.AdobeAnalyticsProvider
import com.vallavel.alliance.sdks.adobe.analytics.AdobeMediaAnalyticsProvider
import com.vallavel.alliance.sdks.adobe.ui.AdobeDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.InAppMessageProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import com.vallavel.alliance.sys.user.helpers.AdobeHelper
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Campaign
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Extension
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Places
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.bridge.EdgeBridge
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.Identity as ExtEdgeIdentity
import com.adobe.marketing.mobile.messaging.MessagingService
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.services.ServiceProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

import java.net.URLDecoder

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * The entry point into the Adobe Analytics integration, which also facilitates
 * launching the Adobe Assurance session if provided the `adobe_assurance` endpoint.
 * For the `adobe_checker` endpoint it loads the status/version debug screen.
 */
class AdobeProvider(context: Context) : LaunchableSdkProvider, DeepLinkable, VersionableProvider, IDebugLauncher, PushProvider {
    /**
     * Kept as the application context so the singleton holds no activity; configureAdobe casts it
     * to Application for MobileCore.setApplication.
     */
    internal val mContext: Context = context.applicationContext

    /**
     * Single-letter codes written into the consent map under consents.collect.val by
     * updateSDKConsent.
     */
    enum class ConsentValue(val value: String) {
        YES("y"),
        NO("n"),
        PENDING("p")
    }

    /**
     * Starts as the UNKNOWN privacy value and is replaced only inside the asynchronous
     * getPrivacyStatus callback in updateSDKConsent, so a read straight after a change can still
     * return the previous status.
     */
    private var mConsentStatus: String = MobilePrivacyStatus.UNKNOWN.value

    override var supportsInboxCount: Boolean = true
    /**
     * True only when the configured push provider key equals "adobe"; the value is read once, when
     * the instance is built.
     */
    override var isMainProvider: Boolean = CoreModule.env.appParameters.pushProvider == "adobe"
    override var notificationChannelManager: NotificationChannelManager = AdobeNotificationChannelManager(mContext)
    override var providerKey: String = "adobe"

    private val inAppMessageProvider = AdobeInAppMessageProvider()

    /**
     * Registered by registerForPrivacyUpdates: changes are forwarded to updateSDKConsent, and
     * status queries get the cached mConsentStatus.
     */
    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        override fun onPrivacySettingChanged(status: Int) {
            this@AdobeProvider.updateSDKConsent(status)
        }
        override fun getCurrentSDKPrivacyStatus(): String {
            return mConsentStatus
        }
    }

    /**
     * Registered together in configureAdobe; getSdkInformation reports a version for each of these
     * extensions.
     */
    private val extensions: List<Class<out Extension>> = listOf(
        Assurance.EXTENSION,
        Audience.EXTENSION,
        Campaign.EXTENSION,
        Consent.EXTENSION,
        Identity.EXTENSION,
        ExtEdgeIdentity.EXTENSION,
        Edge.EXTENSION,
        EdgeBridge.EXTENSION,
        Lifecycle.EXTENSION,
        Media.EXTENSION,
        Messaging.EXTENSION,
        Optimize.EXTENSION,
        Places.EXTENSION,
        Signal.EXTENSION,
        UserProfile.EXTENSION
    )

    init {
        // Registered before configureAdobe so the provider exists by the time the registration
        // callback sets it as the UI presentation delegate.
        InAppMessageProviderManager.registerProvider(inAppMessageProvider)
        configureAdobe()

        // The process lifecycle observer has to be added on the main thread
        Handler(Looper.getMainLooper()).post {
            // Runs after the constructor has returned, so the observer is attached some time after
            // the instance is built, not during construction.
            ProcessLifecycleOwner.get().lifecycle.addObserver(AdobeLifecycleObserver(this))
        }
    }

    override fun onTokenRefresh(token: String) {
        // Any exception from setting the token is caught and only logged as a warning, so a failed
        // refresh never reaches the caller.
        try {
            MobileCore.setPushIdentifier(token)

            LogStash.v(
                "Adobe: device token: $token",
                function = "onTokenRefresh",
                tab = "Adobe_Push_Notification",
                publicLabel = "Refresh token for Remote Notifications",
                partnerTag = partnerTag() ?: "adobe",
                extras = mapOf("token" to token)
            )
        } catch (e: Exception) {
            Timber.w("Adobe: onTokenRefresh failed to set token with error " + e.message)
        }
    }

    override fun canHandleMessage(message: RemoteMessage): Boolean {
        // A message counts as an Adobe Journey message if its data holds either adb_a_type or
        // adb_title; both keys are not required.
        return isAJONotification(message)
    }

    private fun isAJONotification(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey("adb_a_type") || remoteMessage.data.containsKey("adb_title")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The value returned by the messaging service is passed on as the isForeground flag of the
        // tracking model.
        val pushContext = MessagingService.handleRemoteMessage(mContext, message)
        val pushId: String? = message.data["adb_title"]

        var errMsg: String? = null
        // A missing or blank adb_title does not stop tracking: the push is still recorded, with a
        // null or blank id and this error message attached.
        if (pushId.isNullOrBlank()) {
            errMsg = "could not find adb_title in payload"
        }

        val pushTrackingModel = PushTrackingModel("Adobe", pushId, partnerTag = partnerTag() ?: "adobe", isForeground = pushContext, errorMessage = errMsg, payload = message.data)

        trackPush(pushTrackingModel)
    }

    private fun registerForPrivacyUpdates() {
        // Observer is keyed by "adobe"; only onPostStartup calls this, and only when the privacy
        // flag in the environment is set.
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("adobe", mPrivacySettingObserver)
    }

    private fun configureAdobe() {
        MobileCore.setApplication(mContext as Application)
        // Debug logging is switched on only when the app's debug preference is true; otherwise the
        // SDK default log level stays.
        if (PreferenceUtil.getBoolean("preference_app_enable_debug", false)) {
            MobileCore.setLogLevel(LoggingMode.DEBUG)
        }
        // A null launch code gives null from the safe call, which is not equal to true, so both
        // null and blank codes skip configureWithAppID.
        if (CoreModule.env.adobeParameters.launchCode?.isNotBlank() == true) {
            MobileCore.configureWithAppID(CoreModule.env.adobeParameters.launchCode)
        }

        // Everything in this block waits until the extensions have registered; the completion
        // argument is ignored, so it runs the same whichever value is passed.
        MobileCore.registerExtensions(extensions) { _ ->
            MobileCore.setSmallIconResourceID(R.drawable.ic_notification)

            this@AdobeProvider.startAdobeTrackers()
            this@AdobeProvider.setFirebaseToken()
            this@AdobeProvider.addUrlHandler()
            AdobeHelper.setBaseAdobeParamsIfNeeded()
            // Asynchronous: the ECID reaches AdobeHelper only when Identity answers, possibly
            // after the rest of this block has finished.
            Identity.getExperienceCloudId { ecid ->
                AdobeHelper.updateEcid(ecid)
            }

            ServiceProvider.getInstance().uiService.setPresentationDelegate(inAppMessageProvider)
        }
    }

    /**
     * Public and also called from the registration callback, so a caller outside that callback can
     * start the trackers again.
     */
    fun startAdobeTrackers() {
        AdobeAnalyticsProvider.start()
        AdobeMediaAnalyticsProvider.start()
    }

    private fun setFirebaseToken() {
        // A failed token task returns without logging; a successful one hands the token to Adobe
        // just as onTokenRefresh does.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            try {
                MobileCore.setPushIdentifier(task.result)

                LogStash.v(
                    "Adobe: device token: ${task.result}",
                    function = "setFirebaseToken",
                    tab = "Adobe_Push_Notification",
                    publicLabel = "Registering for Remote Notifications",
                    partnerTag = partnerTag() ?: "adobe",
                    extras = mapOf("token" to task.result)
                )
            } catch (e: Exception) {
                Timber.w("Adobe: setFirebaseToken failed to set token with error " + e.message)
            }
        }
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Matches on the host only; path, query and args are ignored, and any other host does
        // nothing.
        when (uri.host) {
            "adobe_checker" -> loadDebugScreen(context)
            "adobe_assurance" -> startAssuranceSession(uri)
        }
    }

    private fun addUrlHandler() {
        UrlInterceptor.setTransformFunction(AdobeUrlTransformFunc())
    }

    /**
     * The callback receives the value after the first "adobe_mc=" in the URL variables, including
     * anything that follows it; for example "adobe_mc=TS%3D1" yields "TS%3D1", which decoding
     * turns into "TS=1". If the separator is missing, StringUtils returns an empty string.
     */
    fun getAdobeMC(callback: (String) -> Unit) {
        Identity.getUrlVariables { vars ->
            var adobeMC = StringUtils.substringAfter(vars, "adobe_mc=")
            try {
                // A malformed escape makes decode throw; the exception is swallowed and the
                // callback gets the undecoded text.
                adobeMC = URLDecoder.decode(adobeMC)
            } catch (e: Exception) {
                // Do nothing
            }
            callback(adobeMC)
        }
    }

    override fun launch(context: Context?, args: Bundle?) {
        // Launching always means showing the debug screen; args are not read.
        loadDebugScreen(context)
    }

    override fun loadDebugScreen(context: Context?) {
        // With a null context nothing happens, which also applies to adobe_checker deep links that
        // arrive without a context.
        context?.let {
            it.startActivity(Intent(it, AdobeDebugActivity::class.java))
        }
    }

    private fun startAssuranceSession(uri: Uri) {
        // The whole deep-link URI, query included, is given to Assurance as the session URL.
        Assurance.startSession(uri.toString())
    }

    private fun updateSDKConsent(status: Int) {
        LogStash.d(
            message = "Updating Consent Status for adobe to $status",
            function = "updateSDKConsent",
            tab = "OneTrust",
            publicLabel = "Consent Updated",
            fileName = "AdobeProvider.kt",
            partnerTag = "OneTrust",
        )

        val consent: ConsentValue
        // Status 0 maps to OPT_OUT and "n", 1 to OPT_IN and "y", and any other value to UNKNOWN
        // and "p"; for example status 1 sets OPT_IN and builds
        // {"consents":{"collect":{"val":"y"}}}.
        when (status) {
            0 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $status = OPT OUT")

                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
                consent = ConsentValue.NO
            }
            1 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $status = OPT IN")

                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
                consent = ConsentValue.YES
            }
            else -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $status = UNKNOWN")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)

                consent = ConsentValue.PENDING
            }
        }

        val consentMap = mapOf(
            "consents" to mapOf(
                "collect" to mapOf(
                    "val" to consent.value
                )
            )
        )

        // Reads the status back from the SDK instead of caching the requested value, so
        // mConsentStatus holds whatever Adobe reports.
        MobileCore.getPrivacyStatus { currentPrivacyStatus ->
            LogStash.v(
                message = "Consent Status: Privacy Status retrieved as $currentPrivacyStatus",
                fileName = "AdobeProvider.kt",
                function = "updateSDKConsent",
                tab = "Adobe",
                publicLabel = "Consent Status",
                partnerTag = partnerTag() ?: "adobe",
            )
            mConsentStatus = currentPrivacyStatus.value
        }

        // The nested map is sent to Edge Consent; the consents read back afterwards are only
        // logged and not stored.
        Consent.update(consentMap)
        Consent.getConsents { newConsent ->
            LogStash.v(
                message = "Consent Status: Consents retrieved as $newConsent",
                fileName = "AdobeProvider.kt",
                function = "updateSDKConsent",
                tab = "Adobe",
                publicLabel = "Consent Status",
                partnerTag = partnerTag() ?: "adobe",
                extras = newConsent,
            )
        }
    }

    override fun getSdkInformation(): List<SdkInformation> {
        val sdkInformation = mutableListOf<SdkInformation>()

        // Only this entry carries a detail action, a component deep link to adobe_checker, which
        // handleDeepLink routes to loadDebugScreen.
        sdkInformation += SdkInformation(
            name = "Adobe",
            version = "3.12.0",
            detailAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG,
            detailActionData = UriProvider.createComponentDeeplink("adobe_checker").toString(),
        )

        // This entry and the one above use a fixed version string; all later entries ask each
        // extension for its version at runtime.
        sdkInformation += SdkInformation(
            name = "Adobe BOM",
            version = "3.12.0",
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Assurance",
            version = Assurance.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Audience",
            version = Audience.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Campaign",
            version = Campaign.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Core",
            version = MobileCore.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Edge Consent",
            version = Consent.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Identity",
            version = Identity.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Edge Identity",
            version = ExtEdgeIdentity.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Edge",
            version = Edge.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Edge Bridge",
            version = EdgeBridge.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Lifecycle",
            version = Lifecycle.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Media",
            version = Media.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Messaging",
            version = Messaging.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Optimize",
            version = Optimize.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Places",
            version = Places.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile Signal",
            version = Signal.extensionVersion(),
        )
        sdkInformation += SdkInformation(
            name = "Adobe Mobile User Profile",
            version = UserProfile.extensionVersion(),
        )

        return sdkInformation
    }

    fun updateUserAttributes(userAttributes: Map<String, Any?>) {
        // The attributes are handed to UserProfile first and logged afterwards.
        UserProfile.updateUserAttributes(userAttributes)

        LogStash.v(
            "Adobe: Update User Profile Attributes: $userAttributes",
            function = "updateUserAttributes",
            tab = "AEP_SDK_PROVIDER",
            publicLabel = "Update User Profile Attributes",
            partnerTag = partnerTag() ?: "adobe",
        )
    }

    fun removeUserAttributes(attributeNames: List<String>) {
        // Removal is by attribute name; the names are logged after UserProfile is called.
        UserProfile.removeUserAttributes(attributeNames)

        LogStash.v(
            "Adobe: Removing User Profile Attributes: $attributeNames",
            function = "removeUserAttributes",
            tab = "AEP_SDK_PROVIDER",
            publicLabel = "Removing User Profile Attributes",
            partnerTag = partnerTag() ?: "adobe",
        )
    }

    fun getUserAttributes(attributeNames: List<String>, callback: (userAttributes: Map<String, Any?>) -> Unit) {
        // The callback runs inside the UserProfile callback, after the logging, on whatever thread
        // the SDK uses.
        UserProfile.getUserAttributes(attributeNames) { map ->
            LogStash.v(
                "Adobe: get User Profile Attributes: $map",
                function = "getUserAttributes",
                tab = "AEP_SDK_PROVIDER",
                publicLabel = "get User Profile Attributes",
                partnerTag = partnerTag() ?: "adobe",
            )
            callback(map)
        }
    }

    private fun addQueryParamListener() {
        // Does nothing unless the component exists and defines campaign_url_key; then that key
        // gets an interceptor bound to this provider.
        val component = ComponentProvider.releaseComponent("adobe_marketing_suite_init")
        val queryKey = component?.getStringConfigurationOrNull("campaign_url_key")
        if (queryKey != null) {
            UriQueryParamInterceptor.addInterceptor(queryKey, AdobeUriParamInterceptor(queryKey, this@AdobeProvider))
        }
    }

    /**
     * Null when the component is absent; every caller falls back to "adobe" in that case.
     */
    internal fun partnerTag() : String? {
        val component = ComponentProvider.releaseComponent( "adobe_marketing_suite_init")
        return component?.getStringConfiguration("partner_tag")
    }

    companion object {
        /**
         * Single shared instance, filled by init; get builds it lazily if init has not run yet.
         */
        private lateinit var adobeProvider: AdobeProvider

        @JvmStatic
        fun init(context: Context) {
            // The instance is created only once, but the registrations below run again on every
            // call to init.
            if (!::adobeProvider.isInitialized) {
                adobeProvider = AdobeProvider(context.applicationContext)
            }

            ProviderManager.addSdkProvider(key = "adobe", sdk = adobeProvider)
            ProviderManager.registerDeepLinkable(key = "adobe_checker", deeplinkable = adobeProvider)
            ProviderManager.registerDeepLinkable(key = "adobe_assurance", deeplinkable = adobeProvider)

            // Registers this provider as a push receiver with priority 4.
            FCMProviderManager.registerReceiverWithPriority(priority = 4, receiver = adobeProvider)
        }

        @JvmStatic
        fun get(context: Context = CoreModule.appContext): AdobeProvider {
            if (!::adobeProvider.isInitialized) {
                init(context)
            }
            return adobeProvider
        }

        @JvmStatic
        fun onPostDataStartup(context: Context) {
            get(context).addQueryParamListener()
            AdobeAnalyticsProvider.updateEnvironmentals()
        }

        @JvmStatic
        fun onPostStartup(context: Context) {
            // Looks the provider up by key instead of through get, so nothing is built here; if no
            // AdobeProvider is registered or the privacy flag is off, no observer is added.
            val adobeProvider = ProviderManager.getSdkProvider("adobe")

            (adobeProvider as? AdobeProvider)?.takeIf { CoreModule.env.includes.oneTrust }?.registerForPrivacyUpdates()
        }
    }
}
