package com.vallavel.alliance.sys.providers

import android.net.Uri

import com.vallavel.alliance.sys.bootstrap.CoreModule

/**
 * Builds the app's links. Links are taken as they are (no rewriting).
 */
object UriProvider {
    @JvmStatic
    fun parseUri(uri: Uri): Uri = uri

    @JvmStatic
    fun parseUri(uri: String): Uri = Uri.parse(uri)

    /** The app's own link to a component, e.g. `<internal scheme>://reload`. */
    @JvmStatic
    fun createComponentDeeplink(host: String): Uri =
        Uri.parse("${CoreModule.env.appParameters.internalUrlScheme}://$host")
}
