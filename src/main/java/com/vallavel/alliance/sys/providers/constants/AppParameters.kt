/*
 * Groups provider names, hosts, URL schemes and language settings into one immutable, string-only
 * value.
 */
package com.vallavel.alliance.sys.providers.constants

/**
 * Every field has a default: three hold fixed values and the other seven are empty strings, so
 * callers pass only what differs.
 */
data class AppParameters(
    val authProvider: String = "ticketmaster",
    val pushProvider: String = "rover",
    val linkBuilderBaseUrl: String = "",
    val universalUrlHost: String = "",
    val dynamicLinkHost: String = "",
    val fireStoreCollection: String = "",
    val supportedLanguages: String = "en",
    val adminRestHost: String = "",
    val internalUrlScheme: String = "",
    val allianceAuthScheme: String = "",
)
