// Stand-in for the ticketing SDK's transfer invite model.
package com.dranotix.tickets.transfer.inapp.invites.domain.model

data class Invite(val inviteId: String, val eventId: String, val orderId: String, val source: String)
