/*
 * Sends every log call to two places: to Timber, under a tag and with a "[file.function]" prefix,
 * and to the remote logger, with the priority's name and a flat map of details. Each level is a
 * Level object called like a function, so callers pass any subset of the named arguments. Several
 * names are aliases for the same slot, and the first non-null one wins.
 */
package com.vallavel.alliance.sys.logging

import android.util.Log

import timber.log.Timber

/**
 * The app's log. Each level (v, d, i, w, e) takes a message, where it comes from (file, function,
 * service, event, context tag, in that order) and any of the named details its callers hand in;
 * the line goes to Timber with the first throwable given.
 */
object LogStash {
    /**
     * Each field binds one android.util.Log priority. PRIORITY_NAMES must hold every priority used
     * here, since getValue throws on a missing one.
     */
    @JvmField val v = Level(Log.VERBOSE)
    @JvmField val d = Level(Log.DEBUG)
    @JvmField val i = Level(Log.INFO)
    @JvmField val w = Level(Log.WARN)
    @JvmField val e = Level(Log.ERROR)

    class Level(private val priority: Int) {
        operator fun invoke(
            message: String?,
            file: Any? = null,
            function: Any? = null,
            service: Any? = null,
            event: Any? = null,
            contextTag: Any? = null,
            throwable: Throwable? = null,
            t: Throwable? = null,
            exception: Throwable? = null,
            tag: Any? = null,
            loggerTag: Any? = null,
            category: Any? = null,
            component: Any? = null,
            eventName: Any? = null,
            fileName: Any? = null,
            methodName: Any? = null,
            tab: Any? = null,
            publicLabel: Any? = null,
            partnerTag: Any? = null,
            partner: Any? = null,
            eventType: Any? = null,
            memo: Any? = null,
            breadcrumb: Any? = null,
            domain: Any? = null,
            location: Any? = null,
            provider: Any? = null,
            stashData: Map<String, Any?>? = null,
            additionalProperties: Map<String, Any?>? = null,
            additionalData: Map<String, Any?>? = null,
            extraData: Map<String, Any?>? = null,
            extras: Map<String, Any?>? = null,
            properties: Map<String, Any?>? = null,
            data: Map<String, Any?>? = null
        ) {
            // Either name for file and function is accepted, with file and function taking
            // precedence. For example, fileName "Api" and function "load" give "[Api.load] msg",
            // and with neither the message is left bare.
            val where = listOfNotNull(file ?: fileName, function ?: methodName).joinToString(".")
            // The tag falls back to loggerTag, then "LogStash"; the throwable falls back to t,
            // then exception.
            Timber.tag((tag ?: loggerTag ?: "LogStash").toString())
                .log(priority, throwable ?: t ?: exception, if (where.isEmpty()) message else "[$where] $message")
            // The line also goes to the remote log (a no-op until it is started)
            val details = listOf(stashData, additionalProperties, additionalData, extraData, extras, properties, data)
                .fold(mutableMapOf<String, Any>()) { all, map -> map?.forEach { (k, v) -> if (v != null) all[k] = v }; all }
            // Named details overwrite same-keyed entries from the maps, as strings. Null values
            // are dropped from both, and among the maps a later one (data last) wins on a shared
            // key.
            mapOf("tag" to (tag ?: loggerTag), "category" to category, "component" to component, "event_name" to eventName,
                "tab" to tab, "public_label" to publicLabel, "partner_tag" to (partnerTag ?: partner), "event_type" to eventType,
                "memo" to memo, "breadcrumb" to breadcrumb, "domain" to domain, "location" to location, "provider" to provider)
                .forEach { (k, v) -> if (v != null) details[k] = v.toString() }
            LogzIoRemoteLogger.log(PRIORITY_NAMES.getValue(priority), message.orEmpty(), (file ?: fileName)?.toString(),
                (function ?: methodName)?.toString(), service?.toString(), event?.toString(), contextTag?.toString(),
                throwable = throwable ?: t ?: exception, extraData = details)
        }
    }

    private val PRIORITY_NAMES = mapOf(Log.VERBOSE to "verbose", Log.DEBUG to "debug", Log.INFO to "info", Log.WARN to "warn", Log.ERROR to "error")
}
