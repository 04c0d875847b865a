package com.vallavel.alliance.data.models.extras

/**
 * How a log line takes part in analytics: what is tracked, and in which direction it goes.
 */
data class AnalyticsLogging(
    val tracking: String? = null,
    val direction: Direction? = null
) {
    enum class Direction(val rawValue: String) {
        INCOMING("incoming"),
        OUTGOING("outgoing")
    }
}
