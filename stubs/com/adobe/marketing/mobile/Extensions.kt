// Stand-ins for the marketing SDK's extensions that the app only registers and lists (not served
// here): each names its class and version; Assurance keeps the session link it was started with.
package com.adobe.marketing.mobile

object Assurance : Extension("3.0.0") {
    var sessionUrl: String? = null
        private set

    @JvmStatic
    fun startSession(url: String) {
        sessionUrl = url
    }
}

object Audience : Extension("3.0.0")

object Campaign : Extension("3.0.0")

object Edge : Extension("3.0.0")

object Lifecycle : Extension("3.0.0")

object Media : Extension("3.0.0")

object Messaging : Extension("3.0.0")

object Places : Extension("3.0.0")

object Signal : Extension("3.0.0")
