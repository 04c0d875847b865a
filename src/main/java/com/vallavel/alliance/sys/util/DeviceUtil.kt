/*
 * Reads facts about the device: the running platform API level, and the mobile operator name
 * through CoreModule's app context.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.vallavel.alliance.sys.bootstrap.CoreModule

object DeviceUtil {
    /**
     * Also true on any later API level.
     */
    @JvmStatic
    fun isAtLeastAndroidVersion(version: Int): Boolean = Build.VERSION.SDK_INT >= version

    /** The mobile network's operator name, or null without one. */
    @JvmStatic
    fun getCurrentCellNetwork(): String? =
        (CoreModule.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.networkOperatorName?.takeIf { it.isNotBlank() }
}
