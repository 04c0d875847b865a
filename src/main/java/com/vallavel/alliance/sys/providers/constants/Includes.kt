/*
 * Holds twenty-two independent Boolean flags, one for each named integration, as a single
 * immutable value.
 */
package com.vallavel.alliance.sys.providers.constants

/**
 * Every flag defaults to false, so a no-argument instance has all flags off and named arguments
 * turn on only those given. Data-class equality compares all twenty-two flags.
 */
data class Includes (
    val adobe: Boolean = false,
    val axs: Boolean = false,
    val cleeng: Boolean = false,
    val crowdplay: Boolean = false,
    val cueAudio: Boolean = false,
    val fanMaker: Boolean = false,
    val gigya: Boolean = false,
    val googleAds: Boolean = false,
    val hlsrCarnival: Boolean = false,
    val igi: Boolean = false,
    val lava: Boolean = false,
    val logz: Boolean = false,
    val oneTrust: Boolean = false,
    val rover: Boolean = false,
    val rushSports: Boolean = false,
    val seatGeek: Boolean = false,
    val sfmc: Boolean = false,
    val storyteller: Boolean = false,
    val ticketmaster: Boolean = false,
    val venueNext: Boolean = false,
    val xenial: Boolean = false,
    val zappar: Boolean = false,
)
