// Stand-in for the ticketing SDK's pending assignment model.
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model

data class PendingAssign(val assignId: String, val eventId: String, val source: String)
