/*
 * Fills in a list of event tickets in place with fields from one event's info, and counts their
 * resale and transfer states into that event's counters. map clears the event's counters first,
 * but only when the device reports a connection. It then walks every ticket, copies the event
 * fields onto it and runs the posting and transfer tallies. Each tally sets the matching count
 * field on the ticket to 1. The counters live on the shared eventInfo, so each call adds onto
 * whatever values the reset left.
 */
package com.dranotix.tickets.event_tickets

import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.network.TmxNetworkUtil

class EventTicketMapper {
    fun map(
        tickets: List<TmxEventTicketsResponseBody.EventTicket>,
        eventInfo: TmxEventListModel.EventInfo,
        eventDate: String
    ) {
        // Runs before the loop so the tallies below start from zero. When the device is offline
        // the stored counts are kept and this call adds onto them.
        resetEventInfoCounts(eventInfo)
        tickets.forEach {
            // Falls back to the event's global id only when the ticket's id is null or empty, so a
            // whitespace-only id is kept. The name check below also replaces blank names.
            it.mEventId =
                if (it.mEventId.isNullOrEmpty()) eventInfo.globalEventId else it.mEventId
            it.mEventName =
                if ((it.mEventName ?: "").isBlank()) eventInfo.mEventName else it.mEventName
            it.mEventDescription = eventInfo.mEventDescription
            it.mEventDateTimeDescription = eventDate
            it.mEventImageLink = eventInfo.mEventImageLink
            it.mIsPastEvent = eventInfo.mIsPastEvent
            it.mArtistId = eventInfo.mArtistId
            it.mArtistName = eventInfo.mArtistName
            it.mEventDate = eventInfo.mEventDate
            it.mVenue = eventInfo.mEventVenue
            it.mVenueDetails = eventInfo.mEventVenueDetails
            it.mIsF2FExchangeEnabled = eventInfo.mF2FExchangeEnabled
            it.mStreamingEvent = eventInfo.mStreamingEvent
            it.mPromoterBranding = eventInfo.mPromoterBranding

            // The two tallies read the ticket's statuses independently, so one ticket can add to
            // both the resale counts and the transfer counts.
            computePostingStatus(eventInfo, it)
            computeTransferStatus(eventInfo, it)
        }
    }

    private fun computePostingStatus(
        eventInfo: TmxEventListModel.EventInfo,
        eventTicket: TmxEventTicketsResponseBody.EventTicket
    ) {
        // mResaleCount counts listed and sold tickets together, while mResaleSoldCount counts sold
        // tickets only. For example, two POSTED tickets and one SOLD ticket give 3 and 1.
        when (eventTicket.postingStatus) {
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.POSTED,
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_POSTED -> {
                eventTicket.mResaleListedCount = 1
                eventInfo.mResaleCount++
            }
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.SOLD -> {
                eventTicket.mResaleSoldCount = 1
                eventInfo.mResaleSoldCount++

                eventInfo.mResaleCount++
            }
            // These states and a null status leave every count unchanged, including PENDING_SOLD.
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.AVAILABLE, TmxEventTicketsResponseBody.EventTicket.PostingStatus.NOT_AVAILABLE,
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_CANCELLED, TmxEventTicketsResponseBody.EventTicket.PostingStatus.CANCELLED,
            TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_SOLD, null -> {
            }
        }
    }

    private fun computeTransferStatus(
        eventInfo: TmxEventListModel.EventInfo,
        eventTicket: TmxEventTicketsResponseBody.EventTicket
    ) {
        // mTransferCount is the sum of sent (PENDING) and completed transfers. For example, one
        // PENDING and two COMPLETE tickets give 3 in total, with 1 sent and 2 complete.
        when (eventTicket.transferStatus) {
            TmxEventTicketsResponseBody.EventTicket.TransferStatus.PENDING -> {
                eventTicket.mTransferSentCount = 1
                eventInfo.mTransferCount += eventTicket.mTransferSentCount
                eventInfo.mTransferSentCount += eventTicket.mTransferSentCount
            }
            TmxEventTicketsResponseBody.EventTicket.TransferStatus.COMPLETE -> {
                eventTicket.mTransferClaimedCount = 1
                eventInfo.mTransferCompleteCount++

                eventInfo.mTransferCount++
            }
            TmxEventTicketsResponseBody.EventTicket.TransferStatus.AVAILABLE,
            TmxEventTicketsResponseBody.EventTicket.TransferStatus.NOT_AVAILABLE,
            TmxEventTicketsResponseBody.EventTicket.TransferStatus.INELIGIBLE,
            null -> {
            }
        }
    }

    private fun resetEventInfoCounts(eventInfo: TmxEventListModel.EventInfo) {
        if (TmxNetworkUtil.isDeviceConnected()) {
            eventInfo.mResaleCount = 0
            eventInfo.mResaleSoldCount = 0

            eventInfo.mTransferCount = 0
            eventInfo.mTransferCompleteCount = 0
            eventInfo.mTransferSentCount = 0
        }
    }
}
