/*
 * Keeps one process-wide registry of provider objects keyed by string, plus a separate map of
 * deep-link handlers keyed by URI host. Single providers are stored and fetched by key, either a
 * fixed key for the SSO provider and listener or the SDK prefix joined to a caller key. The list
 * getters instead filter every stored value by interface, so one provider can show up in several
 * lists. Every companion function goes through get(), which builds the singleton from
 * CoreModule.appContext when init has not run yet.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.core.os.bundleOf

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IPayloadLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOListener
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.ITicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.IUserAttributeManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.MessageInboxProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider

import java.util.SortedMap
import java.util.TreeMap

import timber.log.Timber

class ProviderManager private constructor(context: Context) {

    /**
     * Keeps the application context rather than whatever context was passed in.
     */
    private val appContext = context.applicationContext

    /**
     * A TreeMap keeps values in key order, so every filtered list comes back sorted by key. Adding
     * under a key already in use replaces the earlier provider.
     */
    private val providers: SortedMap<String, ProviderBase> = TreeMap()
    /**
     * Separate from the provider map, so a DeepLinkable is only reachable by host if it was
     * registered here.
     */
    private val mDeepLinkableProviders = HashMap<String, DeepLinkable>()


    companion object {
        const val SDK_PREFIX = "adept_sdk_provider"

        private lateinit var instance: ProviderManager

        @JvmStatic
        fun init(context: Context) {
            // Calling init again makes a new, empty instance and drops every provider and
            // deep-link handler registered before.
            instance = ProviderManager(context.applicationContext)
        }

        private fun get(): ProviderManager {
            if(!::instance.isInitialized) {
                init(CoreModule.appContext)
            }

            return instance
        }

        @JvmStatic
        fun addProviderWithKey(key: String, sdk: ProviderBase) {
            get().providers[key] = sdk
        }

        @JvmStatic
        fun getProvider(key: String): ProviderBase? {
            return get().providers[key]
        }

        @JvmStatic
        fun removeProvider(key: String) {
            get().providers.remove(key)
        }

        @JvmStatic
        fun registerDeepLinkable(key: String, deeplinkable: DeepLinkable) {
            Timber.v("registerDeepLinkable $key")
            get().mDeepLinkableProviders[key] = deeplinkable
        }

        @JvmStatic
        fun hasDeepLinkable(key: String): Boolean {
            return get().mDeepLinkableProviders.containsKey(key)
        }

        @JvmStatic
        fun canProviderHandleDeepLink(host: String): Boolean {
            return get().mDeepLinkableProviders.containsKey(host)
        }

        @JvmStatic
        fun handleDeepLink(context: Context, host: String, uri: Uri, bundle: Bundle) {
            // The host is the lookup key, so a handler registered under "news" receives only links
            // whose host is exactly "news".
            val deepLinkable = get().mDeepLinkableProviders[host]
            // An unknown host is silently ignored.
            deepLinkable?.handleDeepLink(context, uri, bundle)
        }

        @JvmStatic
        fun addSSOProvider(provider: SSOAuthProvider) {
            addProviderWithKey("adept_sso_provider", provider)
            // The provider is stored first, so it can already be fetched through getSSOProvider
            // while it updates its logged-in state.
            provider.updateUserLoggedInState()
        }

        @JvmStatic
        fun getSSOProvider(): SSOAuthProvider? {
            // This is a hard cast, unlike getSdkProvider: a value of another type stored under
            // this key throws ClassCastException instead of returning null.
            return getProvider("adept_sso_provider") as SSOAuthProvider?
        }

        @JvmStatic
        fun addSSOListener(listener: SSOListener) {
            addProviderWithKey("adept_sso_listener", listener)
        }

        @JvmStatic
        fun getSSOListener(): SSOListener? {
            return getProvider("adept_sso_listener") as SSOListener?
        }

        @JvmStatic
        fun addSdkProvider(key: String, sdk: LaunchableSdkProvider) {
            // For key "maps" the stored key is "adept_sdk_provider_maps".
            addProviderWithKey("${SDK_PREFIX}_$key", sdk)
        }

        @JvmStatic
        fun hasSdkProvider(key: String): Boolean {
            // Checks only that something is stored under the key, so it can be true even when
            // getSdkProvider returns null because the value is not a LaunchableSdkProvider.
            return getProvider("${SDK_PREFIX}_$key") != null
        }

        @JvmStatic
        fun getSdkProvider(key: String) : LaunchableSdkProvider? {
            return getProvider("${SDK_PREFIX}_$key") as? LaunchableSdkProvider
        }

        @JvmStatic
        fun getVersionableProviders(): List<VersionableProvider> {
            return get().providers.values.filterIsInstance<VersionableProvider>()
        }

        @JvmStatic
        fun getNotificationProviders(): List<PushProvider> {
            return get().providers.values.filterIsInstance<PushProvider>()
        }

        @JvmStatic
        fun getMainNotificationProvider(): PushProvider? {
            val providers = getNotificationProviders()
            // If several providers are flagged as main, the one with the lowest key wins.
            return providers.firstOrNull { it.isMainProvider }
        }

        @JvmStatic
        fun getNotificationProvider(key: String): PushProvider? {
            val providers = getNotificationProviders()
            return providers.firstOrNull { it.providerKey == key }
        }

        @JvmStatic
        fun getInboxProviders(): List<MessageInboxProvider> {
            // Drops inbox providers whose supportsInboxCount is false, a filter that
            // getInboxProvider does not apply.
            return get().providers.values.filterIsInstance<MessageInboxProvider>().filter { it.supportsInboxCount }
        }

        @JvmStatic
        fun getInboxProvider(key: String): MessageInboxProvider? {
            // Uses the same prefixed key as addSdkProvider, so an inbox provider added that way
            // can be fetched here.
            return get().providers["${SDK_PREFIX}_$key"] as? MessageInboxProvider
        }

        @JvmStatic
        fun getTicketingCredentialManagers(): List<ITicketingCredentialManager> {
            return get().providers.values.filterIsInstance<ITicketingCredentialManager>()
        }

        @JvmStatic
        fun getUserAttributeManagers(): List<IUserAttributeManager> {
            return get().providers.values.filterIsInstance<IUserAttributeManager>()
        }

        @JvmStatic
        fun methodCall(key: String, method: String, params: Map<String, Any>? = null): Any? {
            // Returns null both when no provider has the key and when the provider itself returns
            // null.
            return get().providers[key]?.methodCall(method, params)
        }

        // When no provider has the key, the callback is never invoked.
        @JvmStatic
        fun methodCall(key: String, method: String, params: Map<String, Any>? = null, callback: (Any?) -> Unit) {
            get().providers[key]?.methodCall(method, params, callback)
        }

        @JvmStatic
        fun getPayloadLaunchers(): List<IPayloadLauncher> {
            return get().providers.values.filterIsInstance<IPayloadLauncher>()
        }

        // Passes the extras to every launcher; true when any launcher handles them.
        @JvmStatic
        fun payloadLauncherHandlesIntent(extras: Bundle = bundleOf()): Boolean {
            // The loop has no early exit, so a launcher after one that can handle the payload is
            // still asked.
            var handled = false
            for (launcher in getPayloadLaunchers()) {
                if (launcher.canHandlePayload(extras)) handled = true
            }
            return handled
        }
    }
}
