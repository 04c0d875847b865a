/*
 * Keeps the list of in-app message providers, each provider at most once.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.providers.interfaces.ProviderBase

/**
 * The providers that show in-app messages.
 */
object InAppMessageProviderManager {
    @JvmField
    val providers = mutableListOf<ProviderBase>()

    @JvmStatic
    fun registerProvider(provider: ProviderBase) {
        // Compares by identity, so two equal but distinct provider objects are both added.
        if (providers.none { it === provider }) providers += provider
    }
}
