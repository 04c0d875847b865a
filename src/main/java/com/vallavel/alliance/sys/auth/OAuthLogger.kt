/*
 * Sends OAuth log messages to LogStash at debug, warning and error level. Each method merges its
 * map parameters into one extraData map, takes the logger tag from that map's "provider" value or
 * else from the shared tag set through setTag, and always passes DEFAULT_TAG as LogStash's own
 * tag. Several parameters are aliases for one another, and the first non-null one wins.
 */
package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.logging.LogStash

/**
 * Logging utility for OAuth-related operations.
 */
object OAuthLogger {
    private const val DEFAULT_TAG = "OAuth"
    /**
     * Shared by d, w and e as the fallback logger tag; it keeps its value until setTag is called
     * again.
     */
    private var tag = DEFAULT_TAG

    /**
     * Sets the logging tag to be used for all OAuth log messages.
     * Defaults to "OAuth" if no tag is provided.
     *
     * @param newTag The new tag to use, or null to reset to default
     */
    fun setTag(newTag: String?) {
        tag = newTag ?: DEFAULT_TAG
    }

    fun d(
        message: String,
        event: String? = null,
        file: String? = null,
        extraData: Map<String, Any?> = emptyMap(),
        payload: Map<String, Any?> = emptyMap(),
        tag: String? = null,
        fileName: String? = null,
        logData: Map<String, Any?> = emptyMap()
    ) {
        // Later maps override earlier ones on equal keys, so extraData {"provider":"a"} plus
        // logData {"provider":"b"} sends "b".
        val extraData = extraData + payload + logData
        // A provider value in the merged map, such as "google", becomes the logger tag "google";
        // without one, the tag set through setTag is used.
        val loggerTag = extraData.getAsString("provider") ?: this.tag
        // Here `tag` in `event ?: tag` is the parameter, which shadows the property, so the
        // caller's tag becomes the event only when event is null.
        LogStash.d(
            message = message,
            file = file ?: fileName,
            tag = DEFAULT_TAG,
            event = event ?: tag,
            loggerTag = loggerTag,
            extraData = extraData
        )
    }

    fun w(
        message: String,
        event: String? = null,
        file: String? = null,
        extraData: Map<String, Any?> = emptyMap(),
        payload: Map<String, Any?> = emptyMap(),
        tag: String? = null,
        fileName: String? = null,
        logData: Map<String, Any?> = emptyMap()
    ) {
        val extraData = extraData + payload + logData
        val loggerTag = extraData.getAsString("provider") ?: this.tag
        LogStash.w(
            message = message,
            file = file ?: fileName,
            tag = DEFAULT_TAG,
            event = event ?: tag,
            loggerTag = loggerTag,
            extraData = extraData
        )
    }

    fun e(
        message: String,
        event: String? = null,
        file: String? = null,
        throwable: Throwable? = null,
        extraData: Map<String, Any?> = emptyMap(),
        payload: Map<String, Any?> = emptyMap(),
        tag: String? = null,
        fileName: String? = null,
        logData: Map<String, Any?> = emptyMap(),
        additionalData: Map<String, Any?> = emptyMap(),
        exception: Throwable? = null,
        logType: String? = null,
        filePath: String? = null,
        cause: Throwable? = null
    ) {
        val extraData = extraData + payload + logData + additionalData
        val loggerTag = extraData.getAsString("provider") ?: this.tag
        // Same merge as d and w, with longer fallback chains: file, then filePath, then fileName;
        // event, then logType, then the tag parameter; throwable, then exception, then cause.
        LogStash.e(
            message = message,
            file = file ?: filePath ?: fileName,
            tag = DEFAULT_TAG,
            event = event ?: logType ?: tag,
            loggerTag = loggerTag,
            throwable = throwable ?: exception ?: cause,
            extraData = extraData
        )
    }
}
