/*
 * Holds a link's utm_* campaign values; any of them may be null.
 */
package com.vallavel.alliance.sys.providers.analytics

data class FirebaseUTMModel(
    val source: String?,
    val campaign: String?,
    val medium: String?,
    val content: String?,
    val term: String?
)
