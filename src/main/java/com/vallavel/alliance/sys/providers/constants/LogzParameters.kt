package com.vallavel.alliance.sys.providers.constants

/**
 * Read by EnvHelper from the string resources; every field defaults to empty, so the no-argument
 * form stands for an SDK that is not included.
 */
data class LogzParameters(
    val token: String = ""
)
