/*
 * Keeps notification state in step across shared preferences, push-provider channel managers, the
 * redux store, the Firestore subscription list and Android's own notification channels. A
 * preference toggle comes in as a preference key, which is matched to a channel in the app-store
 * release config. The change then goes to the main provider, and also to Firebase when Firebase
 * isn't the main provider. Last, it is dispatched as a NotificationSwitchAction. Favorite-persona
 * and locale topics follow the same steps: disable the old topic, then enable the new one. The
 * main Android channel takes its importance from "preference_notifications_enabled".
 */
package com.vallavel.alliance.sys.util

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.extensions.getNotificationChannelByPreferenceKey
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.NotificationChannelStatus
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.redux.actions.NotificationSwitchAction
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.util.android.DialogUtils
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import timber.log.Timber

object NotificationUtil {

    fun notificationsEnabled(context: Context?): Boolean {
        // A null context falls back to the app context only once CoreModule is initialized; with
        // neither, the result is false instead of a crash.
        val ctx = context ?: if (CoreModule.isInitialized()) CoreModule.appContext else null
        if(ctx != null) {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled()
        }
        return false
    }

    /**
     * On the first read, when the master flag is absent, it is derived from the legacy per-channel
     * preferences and stored, so later calls read the stored value directly.
     */
    fun getNotificationsStatus(): Boolean = if (PreferenceUtil.contains("preference_notifications_enabled")) {
        PreferenceUtil.getBoolean("preference_notifications_enabled")
    } else {
        val notificationsEnabled = getNotificationsStatusLegacy()
        PreferenceUtil.put("preference_notifications_enabled", notificationsEnabled)
        notificationsEnabled
    }

    fun trackAllNotificationChannels(enabled: Boolean) {
        // A null channel list from the config means nothing is dispatched.
        val channels = AppPersonaProvider.getAppStoreRelease().notificationChannels

        channels?.forEach {
            try {
                trackNotification(it, enabled)
            } catch (e: Exception) {
                Timber.w("There was a problem tracking notification channel")
            }
        }
    }

    fun trackEnabledNotificationChannels(topicList: List<NotificationChannelStatus>) {
        // Entries with no channel are skipped; only the channel's preferenceKey is used, so the
        // channel is looked up again from the current config.
        topicList.forEach {
            try {
                val channel = it.channel
                if (channel != null) {
                    trackNotification(it.enabled, channel.preferenceKey)
                }
            } catch (e: Exception) {
                Timber.w("There was a problem tracking notification channel")
            }
        }
    }

    fun trackNotification(enabled: Boolean, preferenceKey: String) {
        // The first channel with a matching preferenceKey wins and later duplicates are ignored;
        // an unknown key only logs a warning.
        val channel = AppPersonaProvider.getAppStoreRelease().notificationChannels?.firstOrNull {
            it.preferenceKey == preferenceKey
        }

        if (channel != null) {
            trackNotification(channel, enabled)
        } else {
            Timber.w("There was a problem tracking notification channel")
        }
    }

    private fun trackNotification(channel: NotificationChannel, enabled: Boolean) {
        // The action carries the channel's providerKey, its display name and the enabled flag, and
        // is dispatched through dispatchMainThread.
        CoreModule.mainStore.dispatchMainThread(NotificationSwitchAction(channel.providerKey, channel.displayName, enabled))
    }

    /**
     * True when any preference returned by filterPreferences for "preference_notification_channel"
     * holds Boolean true; non-Boolean values don't count, and no matches gives false.
     */
    private fun getNotificationsStatusLegacy(): Boolean = PreferenceUtil.filterPreferences("preference_notification_channel").entries.any{ it.value as? Boolean == true }

    fun updateAndTrackNotificationChannelState(key: String) {
        // Reads the value already saved under the key, with false when missing, so callers must
        // write the preference before calling this.
        val enabled = PreferenceUtil.getBoolean(key, false)

        val notificationChannel = AppPersonaProvider.getAppStoreRelease().getNotificationChannelByPreferenceKey(key)
        if (notificationChannel != null) {
            // Provider calls need a non-empty providerKey, but tracking on the redux store still
            // happens for channels without one.
            if (!notificationChannel.providerKey.isNullOrEmpty()) {
                ProviderManager.getMainNotificationProvider()?.notificationChannelManager?.changeNotificationChannel(notificationChannel.providerKey, enabled, notificationChannel.displayName)
                // When another provider is main, Firebase gets the same change so both
                // subscriptions match; when Firebase is main, the call above already covered it.
                if (CoreModule.env.appParameters.pushProvider != "firebase") {
                    ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager?.changeNotificationChannel(notificationChannel.providerKey, enabled, notificationChannel.displayName)
                }
            }
            trackNotification(notificationChannel, enabled)
        }
    }

    fun updateSilentNotificationChannelState(key: String, enabled: Boolean) {
        // The key serves as both channel id and display name, and only Firebase is changed, not
        // the main provider.
        ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager?.changeNotificationChannel(key, enabled, key)
    }

    fun logNotificationFromRemoteMessage(message: RemoteMessage) {
        // Missing fields stay null and are logged as "null".
        val params = mutableMapOf<String, String?>()
        params["title"] = message.notification?.title
        params["body"] = message.notification?.body
        params["deeplink"] = message.data["deeplink"]
        params["google.message_id"] = message.messageId
        params["collapse_key"] = message.collapseKey
        // sentTime is a Long, logged as its decimal string.
        params["google.sent_time"] = message.sentTime.toString()

        logNotificationData(params)
    }

    fun logNotificationFromBundle(bundle: Bundle) {
        val params = mutableMapOf<String, String?>()
        // A bundle carries only these three fields; title and body are not read from it, and
        // absent keys give null.
        params["deeplink"] = bundle.getString("deeplink")
        params["google.message_id"] = bundle.getString("google.message_id")
        params["google.sent_time"] = bundle.getString("google.sent_time")

        logNotificationData(params)
    }

    private fun logNotificationData(params: Map<String, String?>) {
        // One verbose line per key, e.g. "deeplink - null".
        params.keys.forEach {k ->
            Timber.v("$k - ${params[k].toString()}")
        }
    }

    fun checkIfShouldResyncNotificationChannels(){
        // Until the intro has been seen (unset counts as not seen), no provider is resynced and
        // Firestore is not updated.
        val hasUserSeenAppIntro = PreferenceUtil.getBoolean("has_user_seen_appintro", false)
        if(!hasUserSeenAppIntro)
            return

        ProviderManager.getMainNotificationProvider()
            ?.notificationChannelManager
            ?.syncAllNotificationChannelsWithPreferences()
        if(CoreModule.env.appParameters.pushProvider != "firebase"){
            // Firebase is kept in sync alongside a non-Firebase main provider
            ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager?.syncAllNotificationChannelsWithPreferences()
        }
        // Runs after the provider syncs, whichever providers exist.
        updateFirestoreWithChannelStatuses()
    }

    fun updateFirestoreWithChannelStatuses() {
        val notificationChannels = AppPersonaProvider.getAppStoreRelease().notificationChannels
        //  Don't enable/disable any Firestore notification subscriptions when notification channels are empty
        if(!notificationChannels.isNullOrEmpty()) {
            //  good time to fetch the latest notification channels from preferences and store in Firestore
            val subscribedChannels : ArrayList<String> = arrayListOf()

            // An unset channel preference counts as subscribed (default true); e.g. with channel A
            // set to false and channel B unset, the list holds only B's providerKey.
            AppPersonaProvider.getAppStoreRelease().notificationChannels?.forEach {
                if(PreferenceUtil.getBoolean(it.preferenceKey, true)) {
                    subscribedChannels.add(it.providerKey)
                }
            }

            // Sorting keeps the stored list in the same order whatever the order of the config.
            subscribedChannels.sort()

            AppPropertiesHelper.updateSubscribedNotificationChannels(subscribedChannels)
        }
    }

    //
    // Favorite Team
    //

    fun updateFavoritePersonaTopicIfNeeded(newPersona: Persona) {
        // Only apps whose config has the "favorite_persona_selector" component take part; the
        // callback gets the current favorite, and nothing changes when its lookupKey equals the
        // new one.
        if(AppPersonaProvider.getAppStoreRelease().component("favorite_persona_selector") != null) {
            AppPersonaProvider.getFavoritePersona {
                if(newPersona.lookupKey != it.lookupKey) {
                    // The main provider uses the bare combinedTeamAndLeagueCode as the channel id,
                    // unlike the prefixed Firebase topic.
                    updateFavoritePersonaTopic(ProviderManager.getMainNotificationProvider()?.notificationChannelManager, newPersona, it)

                    if(CoreModule.env.appParameters.pushProvider != "firebase") {
                        // Firebase is kept in sync alongside a non-Firebase main provider
                        updateFirebaseFavoritePersonaTopic(newPersona, it)
                    }
                }
            }
        }
    }

    private fun updateFavoritePersonaTopic(notificationChannelManager: NotificationChannelManager?, newPersona: Persona, favPersona: Persona) {
        // The old favorite is disabled before the new one is enabled; a null manager makes both
        // calls no-ops.
        notificationChannelManager?.disableNotificationChannel(favPersona.combinedTeamAndLeagueCode, favPersona.displayName)
        notificationChannelManager?.enableNotificationChannel(newPersona.combinedTeamAndLeagueCode, newPersona.displayName)
    }
    
    /**
     * Firebase topics carry the "favorite_team-" prefix, e.g. code "abc" becomes
     * "favorite_team-abc"; with no old persona, only the enable call is made.
     */
    fun updateFirebaseFavoritePersonaTopic(newPersona: Persona, oldFavPersona: Persona? = null) {
        Timber.v("Update favorite team topic to favorite_team-${newPersona.combinedTeamAndLeagueCode}")
        
        val notificationChannelManager = ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager

        if(oldFavPersona != null) {
            notificationChannelManager?.disableNotificationChannel("favorite_team-${oldFavPersona.combinedTeamAndLeagueCode}", oldFavPersona.displayName)
        }

        notificationChannelManager?.enableNotificationChannel("favorite_team-${newPersona.combinedTeamAndLeagueCode}", newPersona.displayName)
    }

    //
    // Update locale language code topic for updates on current locale language code
    //
    fun updateLocaleLanguageCodeTopicIfNeeded() {
        // For example, an English default locale gives "en". The stored code is null until the
        // first call saves one.
        val newLanguageCode: String = Locale.getDefault().language.lowercase()
        val pushLanguageCode = PreferenceUtil.getString("preference_app_push_provider_language", null)

        // Only sfmc and adobe main providers get language topics. Firebase is always handled, with
        // forceEnable, so its current topic is re-enabled even when the language is unchanged.
        if(CoreModule.env.appParameters.pushProvider == "sfmc" || CoreModule.env.appParameters.pushProvider == "adobe") {
            updateLocaleLanguageCodeTopicIfNeeded(ProviderManager.getMainNotificationProvider()?.notificationChannelManager, pushLanguageCode, newLanguageCode)
        }
        updateLocaleLanguageCodeTopicIfNeeded(ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager, pushLanguageCode, newLanguageCode, true)

        // Saved only after both managers are updated, so the next call compares against this code.
        if(pushLanguageCode != newLanguageCode) {
            PreferenceUtil.put("preference_app_push_provider_language", newLanguageCode)
        }
    }

    private fun updateLocaleLanguageCodeTopicIfNeeded(notificationChannelManager: NotificationChannelManager?, pushLanguageCode: String?, newLanguageCode: String, forceEnable: Boolean = false) {
        // A provider with no channel manager is left untouched.
        if(notificationChannelManager == null) {
            return
        }

        // Unsubscribe from previous differing language channel
        if(pushLanguageCode != null && pushLanguageCode != newLanguageCode) {
            // E.g. stored "fr" and new "en" disables "lang-fr" here and enables "lang-en" below;
            // on the first run the stored code is null, so there is only an enable.
            notificationChannelManager.disableNotificationChannel("lang-$pushLanguageCode", pushLanguageCode)
        }

        if(pushLanguageCode != newLanguageCode || forceEnable) {
            Timber.v("Notification push language updated to lang-$newLanguageCode")
            notificationChannelManager.enableNotificationChannel("lang-$newLanguageCode", newLanguageCode)
        }
    }

    fun handleNotificationsEnabledClick(context: Context): Boolean {
        // sfmc, firebase and adobe show the dialog and return false; rover shows it and returns
        // true; any other provider shows nothing and returns true.
        when (CoreModule.env.appParameters.pushProvider) {
            "sfmc" -> DialogUtils.showNotificationDialog(context)
            "rover" -> {
                DialogUtils.showNotificationDialog(context)
                return true
            }
            "firebase" -> DialogUtils.showNotificationDialog(context)
            "adobe" -> DialogUtils.showNotificationDialog(context)
            else -> return true
        }
        return false
    }

    fun verifyMainChannelSetup(context: Context = CoreModule.appContext) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when missing, so an existing channel, including its current
        // importance, is kept as is.
        val mainNotificationChannel = notificationManager.getNotificationChannel(context.getString(R.string.default_notification_channel_id))
        if (mainNotificationChannel == null) {
            createMainNotificationChannel(context)
        }
    }

    fun createMainNotificationChannel(context: Context) {
        // Notifications count as enabled when the preference is unset
        val notificationsEnabled = PreferenceUtil.getBoolean("preference_notifications_enabled", true)
        // IMPORTANCE_HIGH when enabled, IMPORTANCE_NONE otherwise.
        if(notificationsEnabled) {
            updateMainNotificationChannelWithPriority(context, NotificationManager.IMPORTANCE_HIGH)
        }
        else {
            updateMainNotificationChannelWithPriority(context, NotificationManager.IMPORTANCE_NONE)
        }
    }

    private fun updateMainNotificationChannelWithPriority(context: Context, channelPriority: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = context.getString(R.string.default_notification_channel_id)
        val channelDescription = context.getString(R.string.default_notification_channel_description)
        // The id comes from default_notification_channel_id, and the description string is passed
        // as the channel's name argument.
        val channel = android.app.NotificationChannel(channelName, channelDescription, channelPriority)
        notificationManager.createNotificationChannel(channel)
    }

    fun isMainNotificationChannelEnabled(context: Context = CoreModule.appContext): Boolean {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //Determine appropriate permission checks based on specific provider like Firebase
        return when (CoreModule.env.appParameters.pushProvider) {
            "sfmc" -> {
                // Assume notifications for app are enabled for SFMC provider
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }
            "rover" -> {
                // Assume notifications for app are enabled for Rover provider
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }
            "firebase" -> {
                // Firebase needs both app-level notifications enabled and a default-channel
                // importance other than IMPORTANCE_NONE.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    //  No Firebase distinction between individual notification channels so use default channel
                    (notificationManager.getNotificationChannel(ResourceProvider.getString(R.string.default_notification_channel_id)).importance != NotificationManager.IMPORTANCE_NONE)
                }
                else {
                    false
                }
            }
            "adobe" -> {
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }
            else -> false
        }
    }

    /**
     * Removes the Rover notification channel when Rover isn't the configured push provider.
     */
    fun cleanupNotificationChannelsIfNeeded(context: Context = CoreModule.appContext) {
        try {
            // The provider is read from the PUSH_PROVIDER resource here, not from CoreModule.env,
            // and any exception is only logged at verbose level.
            if (ResourceProvider.getString(R.string.PUSH_PROVIDER) != "rover") {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.getNotificationChannel("rover") != null) {
                    notificationManager.deleteNotificationChannel("rover")
                }
            }
        }
        catch (ex: Exception) {
            Timber.v("Failed to delete rover notification channel due to an error ${ex.message}")
        }
    }
}
