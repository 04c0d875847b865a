package com.vallavel.alliance.sys.providers.constants

/**
 * Read by EnvHelper from the string resources; every field defaults to empty, so the no-argument
 * form stands for an SDK that is not included.
 */
data class RoverParameters(
    val token: String = "",
    val roverAssociatedDomain: String = "",
    val judoAssociatedDomain: String = "",
    val urlScheme: String = ""
)
