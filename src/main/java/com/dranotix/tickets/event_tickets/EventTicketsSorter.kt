/*
 * Orders event tickets for display, first by a status rank taken from transfer and posting state,
 * then by section, row and seat. The private constants set the rank, so a lower number sorts
 * earlier. getStatus decides which single status a ticket gets when several flags apply.
 */
package com.dranotix.tickets.event_tickets

import kotlin.comparisons.compareValues

/**
 * compareBy sorts ascending, so REGULAR tickets come first and CANCELED tickets come last, with
 * SENT placed ahead of LISTED.
 */
private const val SOLD = 5
private const val SENT = 2
private const val CLAIMED = 4
private const val VOIDED = 6
private const val CANCELED = 7
private const val LISTED = 3
private const val UPSELL = 1
private const val REGULAR = 0

/**
 * The section is split into its letters and its number, so "A9" sorts before "A10": the letters
 * "A" tie, then 9 is less than 10. A section with no digits gives a null number, and compareValues
 * puts null first. Rows and seats are compared as plain strings, so seat "10" comes before seat
 * "9".
 */
internal fun List<TmxEventTicketsResponseBody.EventTicket>.sort(): List<TmxEventTicketsResponseBody.EventTicket> {
    return this.sortedWith(
        compareBy<TmxEventTicketsResponseBody.EventTicket> {
            when (it.getStatus()) {
                EventTicketStatus.REGULAR -> REGULAR
                EventTicketStatus.UPSELL -> UPSELL
                EventTicketStatus.LISTED -> LISTED
                EventTicketStatus.SENT -> SENT
                EventTicketStatus.CLAIMED -> CLAIMED
                EventTicketStatus.SOLD -> SOLD
                EventTicketStatus.VOIDED -> VOIDED
                EventTicketStatus.CANCELED -> CANCELED
            }
        }.thenComparator { o1, o2 ->
            compareValues(
                o1.mSectionLabel?.replace("[0-9]".toRegex(), ""),
                o2.mSectionLabel?.replace("[0-9]".toRegex(), "")
            )
        }.thenComparator { o1, o2 ->
            compareValues(
                o1.mSectionLabel?.replace("[^0-9]".toRegex(), "")?.toIntOrNull(),
                o2.mSectionLabel?.replace("[^0-9]".toRegex(), "")?.toIntOrNull()
            )
        }.thenComparator { o1, o2 ->
            compareValues(o1.mRowLabel, o2.mRowLabel)
        }.thenComparator { o1, o2 ->
            compareValues(o1.mSeatLabel, o2.mSeatLabel)
        }
    )
}

internal fun TmxEventTicketsResponseBody.EventTicket.getStatus(): EventTicketStatus {
    // Branches are checked from top to bottom and the first match wins. A ticket with a PENDING
    // transfer that is also POSTED counts as SENT, and a POSTED ticket with a COMPLETE transfer
    // counts as LISTED.
    return when {
        transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.PENDING -> EventTicketStatus.SENT
        postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.POSTED
                || postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_POSTED -> EventTicketStatus.LISTED
        transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.COMPLETE -> EventTicketStatus.CLAIMED
        // PENDING_SOLD ranks as SOLD here, though the mapper's tallies ignore it.
        postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.SOLD
                || postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_SOLD -> EventTicketStatus.SOLD
        isVoidedOrder -> EventTicketStatus.VOIDED
        postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.CANCELLED
                || postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_CANCELLED -> EventTicketStatus.CANCELED
        // Upsell applies only when no transfer, posting or void state matched above.
        mTicketType == TmxEventTicketsResponseBody.EventTicket.TicketType.Upsell -> EventTicketStatus.UPSELL
        else -> EventTicketStatus.REGULAR
    }
}
