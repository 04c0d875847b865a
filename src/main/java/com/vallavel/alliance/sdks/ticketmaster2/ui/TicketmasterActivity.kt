package com.vallavel.alliance.sdks.ticketmaster2.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The ticketing SDK's "my tickets" screen.
 */
class TicketmasterActivity : PlainScreenActivity("My Tickets")
