package com.vallavel.alliance.sys.util

object MenuUtil {
    /**
     * The menu's key for a component: "host|guid" when the link names a group uuid, else the host.
     */
    @JvmStatic
    fun getHostKeyWithGuid(host: String, guid: String?): String =
        if (guid.isNullOrEmpty()) host else "$host|$guid"
}
