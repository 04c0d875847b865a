package com.vallavel.alliance.sys.hivemind.util

import java.net.URLEncoder

object HiveMindHelper {
    /** The remote-config tags as audience names: "season_ticket_holder" gives "Season Ticket Holder". */
    @JvmStatic
    fun humanizeListOfFBTagsToList(tags: List<String>): List<String> = tags.map { tag ->
        tag.split('_').filter { it.isNotEmpty() }.joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }
    }

    /** The audience names joined by commas, URL-encoded when asked. */
    @JvmStatic
    fun humanizeListOfFBTagsToString(tags: List<String>, urlEncode: Boolean): String =
        humanizeListOfFBTagsToList(tags).joinToString(",").let { if (urlEncode) URLEncoder.encode(it, "UTF-8") else it }
}
