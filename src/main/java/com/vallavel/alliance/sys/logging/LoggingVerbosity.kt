package com.vallavel.alliance.sys.logging

/** How much the app logs; the level is stored in the user's app properties. */
enum class LoggingVerbosity(val level: String) {
    NONE("none"),
    ERROR("error"),
    WARN("warn"),
    INFO("info"),
    DEBUG("debug"),
    VERBOSE("verbose")
}
