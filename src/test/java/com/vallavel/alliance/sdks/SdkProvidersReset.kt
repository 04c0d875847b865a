package com.vallavel.alliance.sdks

import com.vallavel.alliance.sdks.adobe.providers.AdobeProvider
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider
import com.vallavel.alliance.sdks.venuenext.providers.VenueNextProvider

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer

import io.rover.sdk.core.Rover

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The SDK providers, and the process lifecycle that the app's start observes, are process-wide
 * singletons; Robolectric starts the app once per test in one process, so they are cleared before
 * each start, as in a new process.
 */
class SdkProvidersReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        clear(TicketmasterIgniteProvider::class.java, "tmProvider", null)
        clear(AdobeProvider::class.java, "adobeProvider", null)
        clear(VenueNextProvider::class.java, "vnProvider", null)
        clear(VenueNextProvider::class.java, "isAnalyticsAttached", false)
        Rover.failableShared = null
        clear(AppInitializer::class.java, "sInstance", null)
        val process = ProcessLifecycleOwner.get()
        mapOf("registry" to LifecycleRegistry(process), "startedCounter" to 0, "resumedCounter" to 0,
            "pauseSent" to true, "stopSent" to true).forEach { (field, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(process, value)
        }
    }

    private fun clear(type: Class<*>, field: String, value: Any?) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
}
