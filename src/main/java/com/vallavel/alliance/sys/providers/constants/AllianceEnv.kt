/*
 * Bundles the settings groups into one value; every property has a default, so calling the
 * constructor with no arguments yields a full set with each group at its own defaults.
 */
package com.vallavel.alliance.sys.providers.constants

/**
 * As a data class, it compares equal only when all fourteen groups are equal, and copy(...)
 * replaces named groups while keeping the rest.
 */
data class AllianceEnv(
    val includes: Includes = Includes(),
    val buildParameters: BuildParameters = BuildParameters(),
    val appParameters: AppParameters = AppParameters(),
    val roverParameters: RoverParameters = RoverParameters(),
    val logzParameters: LogzParameters = LogzParameters(),
    val adobeParameters: AdobeParameters = AdobeParameters(),
    val igiParameters: IGIParameters = IGIParameters(),
    val seatgeekParameters: SeatGeekParameters = SeatGeekParameters(),
    val ticketmasterParameters: TicketmasterParameters = TicketmasterParameters(),
    val storyTellerParameters: StoryTellerParameters = StoryTellerParameters(),
    val lavaParameters: LavaParameters = LavaParameters(),
    val sfmcParameters: SFMCParameters = SFMCParameters(),
    val oneTrustParameters: OneTrustParameters = OneTrustParameters(),
    val crowdplayParameters: CrowdPlayParameters = CrowdPlayParameters(),
)
