package com.vallavel.alliance.sys.providers.constants

/**
 * Read by EnvHelper; the key and subdomain stay null when their resources are absent.
 */
data class IGIParameters(
    val igiUseSandbox: Boolean = false,
    val igiApiKey: String? = null,
    val igiSubdomain: String? = null
)
