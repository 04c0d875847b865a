package com.vallavel.alliance.sys.util

import android.os.Build

object DeviceUtil {
    @JvmStatic
    fun isAtLeastAndroidVersion(version: Int): Boolean = Build.VERSION.SDK_INT >= version
}
