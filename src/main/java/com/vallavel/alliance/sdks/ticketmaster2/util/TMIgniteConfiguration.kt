package com.vallavel.alliance.sdks.ticketmaster2.util

import com.dranotix.discoveryapi.enums.TMMarketDomain

/**
 * The ticketing SDK's keys: the consumer key, the team's name as the SDK shows it, and the market.
 */
data class TMIgniteConfiguration(
    val consumerKey: String = "",
    val serviceTeam: String = "",
    val marketDomain: TMMarketDomain = TMMarketDomain.US
)
