// Stand-in for the marketing SDK's core (not served here; no server is reached): keeps what the app
// hands it (application, log level, app id, registered extensions, push id, privacy status, icon,
// whether the app is in the foreground)
// and runs the registration callback on the main thread, as the SDK does once it is ready.
package com.adobe.marketing.mobile

import android.app.Application
import android.os.Handler
import android.os.Looper

object MobileCore {
    var app: Application? = null
        private set
    var currentLogLevel: LoggingMode = LoggingMode.ERROR
        private set
    var appId: String? = null
        private set
    val registeredExtensions = mutableListOf<Class<out Extension>>()
    var pushToken: String? = null
        private set
    var smallIconId: Int = 0
        private set
    private var privacyStatus = MobilePrivacyStatus.UNKNOWN
    var lifecycleRunning = false
        private set

    @JvmStatic
    fun setApplication(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun setLogLevel(mode: LoggingMode) {
        currentLogLevel = mode
    }

    @JvmStatic
    fun configureWithAppID(id: String) {
        appId = id
    }

    @JvmStatic
    fun registerExtensions(extensions: List<Class<out Extension>>, completion: AdobeCallback<Any?>?) {
        registeredExtensions.addAll(extensions - registeredExtensions.toSet())
        Handler(Looper.getMainLooper()).post { completion?.call(null) }
    }

    @JvmStatic
    fun setSmallIconResourceID(resourceId: Int) {
        smallIconId = resourceId
    }

    @JvmStatic
    fun setPushIdentifier(token: String?) {
        pushToken = token
    }

    @JvmStatic
    fun setPrivacyStatus(status: MobilePrivacyStatus) {
        privacyStatus = status
    }

    @JvmStatic
    fun getPrivacyStatus(callback: AdobeCallback<MobilePrivacyStatus>) {
        callback.call(privacyStatus)
    }

    @JvmStatic
    fun lifecycleStart(additionalContextData: Map<String, String>?) {
        lifecycleRunning = true
    }

    @JvmStatic
    fun lifecyclePause() {
        lifecycleRunning = false
    }

    @JvmStatic
    fun extensionVersion(): String = "3.0.0"
}
