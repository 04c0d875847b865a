// Stand-in for the ticketing SDK's assignment details routes (matches the graph's
// "assign_details/{eventId}/{assignId}/{source}" destination).
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.navigation

object AssignDetailsRoutes {
    fun getAssignDetailsRoute(eventId: String, assignId: String, source: String): String =
        "assign_details/$eventId/$assignId/$source"
}
