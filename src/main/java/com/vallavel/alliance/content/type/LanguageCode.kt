package com.vallavel.alliance.content.type

/**
 * The content languages; UNKNOWN__ stands for any other code.
 */
enum class LanguageCode(val rawValue: String) {
    en("en"),
    es("es"),
    fr("fr"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        @JvmStatic
        fun safeValueOf(rawValue: String): LanguageCode = values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}
