package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMutableMap
import com.vallavel.alliance.sys.user.UserProvider

/**
 * The user's marketing ids, kept in the user's document under "adobe": the experience cloud id,
 * and the site name and report suite of the app's build.
 */
object AdobeHelper {
    private val adobeData: MutableMap<String, Any?>
        get() = UserProvider.getFirebaseUserData().getAsMutableMap("adobe")

    @JvmStatic
    fun setBaseAdobeParamsIfNeeded() {
        val data = adobeData
        if (!data.containsKey("site_name")) {
            data["site_name"] = CoreModule.env.adobeParameters.teamCode
            data["rsid"] = CoreModule.env.adobeParameters.rsid
        }
    }

    @JvmStatic
    fun updateEcid(ecid: String?) {
        adobeData["ecid"] = ecid
    }
}
