/*
 * Tells whether the device has a connected active network.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkingUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the chain gives null, which counts as false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
