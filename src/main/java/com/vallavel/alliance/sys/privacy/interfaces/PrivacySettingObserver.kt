package com.vallavel.alliance.sys.privacy.interfaces

/**
 * An SDK told of the user's consent for it (0 no, 1 yes, else unknown).
 */
interface PrivacySettingObserver {
    fun onPrivacySettingChanged(status: Int)

    fun getCurrentSDKPrivacyStatus(): String?

    fun onInitialPrivacySetting(status: Int) {
    }
}
