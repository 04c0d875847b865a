package com.vallavel.alliance.sys.privacy.util

import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver

/**
 * The user's privacy consent choices.
 */
object AlliancePrivacyUtil {
    /** The consent string; empty while no consent provider has set one. */
    @JvmStatic
    fun getPrivacyString(): String = ""

    // The SDKs that are told of the user's consent, by SDK key
    @JvmField
    val privacyObservers = mutableMapOf<String, PrivacySettingObserver>()

    @JvmStatic
    fun registerObserverForPrivacyGUIDUpdates(key: String, observer: PrivacySettingObserver) {
        privacyObservers[key] = observer
    }
}
