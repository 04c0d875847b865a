package com.vallavel.alliance.sys.providers.constants

/**
 * Read by EnvHelper from the string resources; every field defaults to empty, so the no-argument
 * form stands for an SDK that is not included. The listener is the remote log service's address
 * (string LOGZ_LISTENER_URL).
 */
data class LogzParameters(
    val token: String = "",
    val listenerUrl: String = "https://listener.logz.io:8071"
)
