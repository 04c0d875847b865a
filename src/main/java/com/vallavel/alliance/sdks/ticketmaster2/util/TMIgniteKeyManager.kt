package com.vallavel.alliance.sdks.ticketmaster2.util

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.data.models.configuration.Component

/**
 * Reads the ticketing SDK's keys from its configuration component.
 */
object TMIgniteKeyManager {
    /** Null without a consumer key; the team name defaults to empty and the market to US. */
    @JvmStatic
    fun getIgniteConfigurationFromComponent(component: Component): TMIgniteConfiguration? {
        val key = component.getStringConfigurationOrNull(Components.Ticketmaster.Configurations.KEY) ?: return null
        val market = component.getStringConfigurationOrNull(Components.Ticketmaster.Configurations.MARKET_DOMAIN)
            ?.let { code -> TMMarketDomain.values().firstOrNull { it.name.equals(code, ignoreCase = true) } }
        return TMIgniteConfiguration(
            consumerKey = key,
            serviceTeam = component.getStringConfigurationOrNull(Components.Ticketmaster.Configurations.NAME).orEmpty(),
            marketDomain = market ?: TMMarketDomain.US
        )
    }
}
