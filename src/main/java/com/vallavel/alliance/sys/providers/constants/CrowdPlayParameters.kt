/*
 * Pairs an API key with a URL scheme, both empty unless set.
 */
package com.vallavel.alliance.sys.providers.constants

data class CrowdPlayParameters(
    val apiKey: String = "",
    val urlScheme: String = ""
)
