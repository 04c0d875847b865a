/*
 * Builds structured JSON log records and hands them to a Logz.io sender for remote delivery. start
 * creates and starts the sender. Until then, log does nothing, because the safe call skips both
 * building and sending the record. getLogMessage merges, in order, static build and device
 * properties, caller extras, user properties, user and locale context, and per-call fields into
 * one JsonObject. A later key replaces an earlier one with the same name, so per-call fields and
 * the message win over any map entry.
 */
package com.vallavel.alliance.sys.logging

import android.os.Build
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.providers.FRConnectivityManager
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import io.logz.sender.HttpsRequestConfiguration
import io.logz.sender.LogzioSender
import io.logz.sender.com.google.common.base.Throwables
import io.logz.sender.com.google.gson.JsonObject
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

object LogzIoRemoteLogger {

    /**
     * Field names for the optional per-call and context fields written near the end of
     * getLogMessage.
     */
    private const val FILE = "file"
    private const val FUNCTION = "function"
    private const val COMPONENT = "component_lookup_key"
    private const val COMPONENT_ID = "component_id"
    private const val AUDIENCES = "audiences"
    private const val MEDIA_LANGUAGE = "media_language"
    private const val CONFIG_LANGUAGE = "config_language"
    private const val DEVICE_LOCALE = "device_locale"
    private const val LOCATION_STATE = "location_state"
    private const val LOCATION_COUNTRY = "location_country"
    private const val CONNECTION_TYPE = "connection_type"
    private const val PRIVACY_STATE = "privacy_state"

    private const val TIMESTAMP = "@timestamp"
    private const val LOGLEVEL = "log_type"

    private const val MESSAGE = "message"
    private const val EXCEPTION = "exception"

    private const val SERVICE = "service"
    private const val ANALYTICS_TRACKING = "analytics_tracking"
    private const val ANALYTICS_DIRECTION = "analytics_direction"
    private const val EVENT = "event"
    private const val CONTEXTTAG = "context_tag"

    /**
     * Null until start assigns it, and any log call made before then is dropped.
     */
    private var logzioSender: LogzioSender? = null

    // An internal map of static key-value pairs that get sent with every log message
    private val defaultPropertyMap: Map<String, Any?> =
        mapOf(
            Pair("app_id", CoreModule.env.buildParameters.appId),
            Pair("release_id", CoreModule.env.buildParameters.releaseId),
            Pair("product_version_number", "${CoreModule.env.buildParameters.version} (${CoreModule.env.buildParameters.versionCode})"),
            Pair("package_name", CoreModule.env.buildParameters.packageName),
            Pair("android_sdk_version", Build.VERSION.SDK_INT),
            Pair("device_code", Build.MODEL),
            Pair("device_manufacturer", Build.MANUFACTURER),
            Pair("os", "android"),
            Pair("last_config_update", AdminDataProvider.mCurrentPublishedAt),
        )

    /**
     * Reads the listener URL and token from the environment; must run before log produces any
     * output.
     */
    fun start() {
        val httpsRequestConfiguration: HttpsRequestConfiguration =
            HttpsRequestConfiguration.builder()
                .setLogzioListenerUrl(CoreModule.env.logzParameters.listenerUrl)
                .setLogzioType("java") // The log type you'll use with this specific sender instance
                .setLogzioToken(CoreModule.env.logzParameters.token)
                .build()

        // Three scheduled threads do the sending and the queue is drained every 15 seconds. The
        // queue lives in memory, so records still queued when the process ends are lost.
        logzioSender = LogzioSender.builder()
            .setTasksExecutor(Executors.newScheduledThreadPool(3))
            .setDrainTimeoutSec(15)
            .setReporter(LogsStatusReporter())
            .setHttpsRequestConfiguration(httpsRequestConfiguration)
            .withInMemoryQueue()
            .endInMemoryQueue()
            .build()

        // Begins the scheduled draining of the queue that send fills.
        logzioSender?.start()
    }

    /**
     * priority is written as log_type and message as message. Each other optional argument adds
     * its field only when non-null, and extraData is merged using the type filtering in
     * getLogMessage.
     */
    fun log(
        priority: String,
        message: String,
        file: String? = null,
        function: String? = null,
        service: String? = null,
        event: String? = null,
        contextTag: String? = null,
        componentLookupKey: String? = null,
        componentId: String? = null,
        analyticsLogging: AnalyticsLogging? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any> = emptyMap(),
    ) {
        // With a null sender the safe call also skips evaluating getLogMessage, so no JSON is
        // built before start.
        logzioSender?.send(
            getLogMessage(
                priority,
                message,
                file,
                function,
                service,
                event,
                contextTag,
                componentLookupKey,
                componentId,
                analyticsLogging,
                throwable,
                extraData,
            ),
        )
    }

    /**
     * Fills the record in a fixed order, and JsonObject.addProperty replaces an existing key, so
     * the later write wins. For example, an extraData entry message=x is overwritten by the real
     * message at the end.
     */
    private fun getLogMessage(
        priority: String,
        message: String,
        file: String?,
        function: String?,
        service: String?,
        event: String?,
        contextTag: String?,
        componentLookupKey: String?,
        componentId: String?,
        analyticsLogging: AnalyticsLogging?,
        throwable: Throwable?,
        extraData: Map<String, Any>
    ): JsonObject {
        val jsonObject = JsonObject()

        // defaultPropertyMap is computed once, when the object is first initialized, so these
        // values reflect that moment. Only String, Char, Number and Boolean values are written; a
        // null value matches no branch and its key is left out.
        defaultPropertyMap.forEach {
            when (val value = it.value) {
                is String -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Char -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Number -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Boolean -> {
                    jsonObject.addProperty(it.key, value)
                }
            }
        }

        // Extras can override default keys of the same name. A nested Map is written as its
        // toString text, for example {a=1}, while lists and any other types are dropped without
        // notice.
        extraData.forEach {
            when (val value = it.value) {
                is String -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Char -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Number -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Boolean -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Map<*, *> -> {
                    jsonObject.addProperty(it.key, value.toString())
                }
            }
        }

        // User properties come from getAsMap on the user data under the USER_PROPERTIES key and
        // can override both defaults and extras. Non-primitive values are skipped.
        UserProvider.firebaseUserData.getAsMap(UserKey.Base.USER_PROPERTIES.string).forEach {
            when (val value = it.value) {
                is String -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Char -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Number -> {
                    jsonObject.addProperty(it.key, value)
                }

                is Boolean -> {
                    jsonObject.addProperty(it.key, value)
                }
            }
        }

        // From here on, fixed context fields overwrite any same-named map entry. Lists are
        // flattened to comma-joined strings, so an empty list yields an empty string.
        jsonObject.addProperty(AUDIENCES, UserProvider.getAudiences().joinToString(","))
        jsonObject.addProperty(UserKey.Base.ADVERTISING_ID.string, UserProvider.adId)
        jsonObject.addProperty(UserKey.Base.INSTALLATION_ID.string, UserProvider.installationId)
        jsonObject.addProperty(UserKey.Base.ANALYTICS_ID.string, UserProvider.analyticsId)
        jsonObject.addProperty(UserKey.Base.FIREBASE_ID.string, UserProvider.firebaseId)
        jsonObject.addProperty(UserKey.Base.FCM_TOKEN.string, UserProvider.fcmToken)
        jsonObject.addProperty(UserKey.App.PUSH_TOPICS.string, UserProvider.pushTopics.joinToString(","))

        jsonObject.addProperty(MEDIA_LANGUAGE, LanguageProvider.getMediaLanguageCodeFromPersona().rawValue)
        jsonObject.addProperty(CONFIG_LANGUAGE, LanguageProvider.getCurrentConfigLanguage())
        // Uses Locale's toString form, such as en_US.
        jsonObject.addProperty(DEVICE_LOCALE, Locale.getDefault().toString())

        jsonObject.addProperty(LOCATION_STATE, UserProvider.locationState)
        jsonObject.addProperty(LOCATION_COUNTRY, UserProvider.locationCountry)
        jsonObject.addProperty(CONNECTION_TYPE, FRConnectivityManager.get().currentNetworkString)

        jsonObject.addProperty(PRIVACY_STATE, UserProvider.getPrivacyState().toString())

        // Instant.toString gives ISO-8601 in UTC ending in Z.
        jsonObject.addProperty(TIMESTAMP, Date().toInstant().toString()) // Current time in UTC
        jsonObject.addProperty(LOGLEVEL, priority)

        // Each optional per-call field is added only when non-null; the analytics direction is
        // written as its rawValue.
        file?.let { jsonObject.addProperty(FILE, it) }
        function?.let { jsonObject.addProperty(FUNCTION, it) }
        componentLookupKey?.let { jsonObject.addProperty(COMPONENT, it) }
        componentId?.let { jsonObject.addProperty(COMPONENT_ID, it) }
        analyticsLogging?.tracking?.let { jsonObject.addProperty(ANALYTICS_TRACKING, it) }
        analyticsLogging?.direction?.let { jsonObject.addProperty(ANALYTICS_DIRECTION, it.rawValue) }
        service?.let { jsonObject.addProperty(SERVICE, it) }
        event?.let { jsonObject.addProperty(EVENT, it) }
        contextTag?.let { jsonObject.addProperty(CONTEXTTAG, it) }

        // Stores the full stack trace, including causes, as one string, not just the exception
        // message.
        throwable?.let { jsonObject.addProperty(EXCEPTION, Throwables.getStackTraceAsString(throwable)) }
        // Written last so the caller's message always replaces any message key from the merged
        // maps.
        jsonObject.addProperty(MESSAGE, message)

        return jsonObject
    }
}
