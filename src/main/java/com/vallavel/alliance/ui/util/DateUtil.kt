package com.vallavel.alliance.ui.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    /** The config's ISO 8601 dates, with or without milliseconds ("2024-05-01T12:30:00.000Z"). */
    private val CONFIG_DATE_FORMATS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX")

    /** The config date as a Date, or null when it is in neither form. */
    @JvmStatic
    fun parseConfigDate(date: String): Date? = CONFIG_DATE_FORMATS.firstNotNullOfOrNull {
        try {
            SimpleDateFormat(it, Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        }
    }
}
