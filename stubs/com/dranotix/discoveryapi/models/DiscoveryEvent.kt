// Stand-in for the ticketing SDK's discovery event (not served here).
package com.dranotix.discoveryapi.models

class DiscoveryEvent(
    discoveryID: String?,
    name: String?,
    url: String? = null,
    val localStartDate: String = "",
    val dateTBA: Boolean? = null,
    val dateTBD: Boolean? = null,
    val attractions: List<DiscoveryAttraction>? = null,
    val venues: List<DiscoveryVenue>? = null
) : DiscoveryAbstractEntity(discoveryID, name, url)
