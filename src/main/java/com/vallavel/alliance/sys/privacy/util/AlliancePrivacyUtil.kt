package com.vallavel.alliance.sys.privacy.util

/**
 * The user's privacy consent choices.
 */
object AlliancePrivacyUtil {
    /** The consent string; empty while no consent provider has set one. */
    @JvmStatic
    fun getPrivacyString(): String = ""
}
