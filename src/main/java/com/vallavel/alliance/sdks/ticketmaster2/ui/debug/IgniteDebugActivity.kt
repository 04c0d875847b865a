package com.vallavel.alliance.sdks.ticketmaster2.ui.debug

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The ticketing SDK's debug screen.
 */
class IgniteDebugActivity : PlainScreenActivity("Ticketing SDK")
