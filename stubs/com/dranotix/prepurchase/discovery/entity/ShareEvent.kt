// Stand-in for the ticketing SDK's share request of an attraction, venue or city page (not served here).
package com.dranotix.prepurchase.discovery.entity

import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.prepurchase.action.TMPageType

data class ShareEvent(
    val content: String?,
    val entity: DiscoveryAbstractEntity? = null,
    val type: TMPageType = TMPageType.Default
)
