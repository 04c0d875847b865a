package com.vallavel.alliance.sdks

import com.vallavel.alliance.sdks.adobe.providers.AdobeProvider
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider
import com.vallavel.alliance.sdks.venuenext.providers.VenueNextProvider

import io.rover.sdk.core.Rover

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The SDK providers are process-wide singletons that the app makes at its start; Robolectric starts
 * the app once per test in one process, so they are cleared before each start, as in a new process.
 */
class SdkProvidersReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        clear(TicketmasterIgniteProvider::class.java, "tmProvider", null)
        clear(AdobeProvider::class.java, "adobeProvider", null)
        clear(VenueNextProvider::class.java, "vnProvider", null)
        clear(VenueNextProvider::class.java, "isAnalyticsAttached", false)
        Rover.failableShared = null
    }

    private fun clear(type: Class<*>, field: String, value: Any?) =
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
}
