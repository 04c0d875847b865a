package com.vallavel.alliance.sdks.ticketmaster2.helpers

/**
 * An event's attractions, as joined ids and names.
 */
data class AttractionInfo(val id: String?, val name: String?)

/**
 * An event's venues, as joined ids and names.
 */
data class VenueInfo(val id: String?, val name: String?)
