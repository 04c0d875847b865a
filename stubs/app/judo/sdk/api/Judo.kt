// Stand-in for the Judo SDK (experience content SDK; not served by any registry): keeps what the
// app hands it and runs the sync completion, no server.
package app.judo.sdk.api

import android.content.Context
import app.judo.sdk.api.events.ScreenViewedCallback
import app.judo.sdk.api.logs.LogLevel

object Judo {
    var logLevel: LogLevel? = null
        private set
    var accessToken: String? = null
    var domain: String? = null
    val screenViewedCallbacks = mutableListOf<ScreenViewedCallback>()
    var syncCount = 0

    fun setLogLevel(level: LogLevel) {
        logLevel = level
    }

    @JvmStatic
    fun initialize(context: Context, accessToken: String, domain: String) {
        this.accessToken = accessToken
        this.domain = domain
        screenViewedCallbacks.clear()
    }

    fun addScreenViewedCallback(callback: ScreenViewedCallback) {
        screenViewedCallbacks.add(callback)
    }

    @JvmStatic
    fun performSync(prefetchAssets: Boolean, onComplete: () -> Unit) {
        syncCount++
        onComplete()
    }
}
