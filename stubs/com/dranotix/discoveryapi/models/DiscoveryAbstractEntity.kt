// Stand-in for the ticketing SDK's discovery entities (not served here): an attraction, venue or
// event with its id, name and page link.
package com.dranotix.discoveryapi.models

abstract class DiscoveryAbstractEntity(val discoveryID: String?, val name: String?, val url: String?) {
    /** The page link to share; empty without one. */
    fun getShareURL(): String = url.orEmpty()
}

class DiscoveryAttraction(discoveryID: String?, name: String?, url: String? = null) :
    DiscoveryAbstractEntity(discoveryID, name, url)

class DiscoveryVenue(discoveryID: String?, name: String?, url: String? = null) :
    DiscoveryAbstractEntity(discoveryID, name, url)
