/*
 * Defers a pending-assigns request while events are loading and replays it once loading ends. Call
 * startLoading before a load and markEventsAsLoaded after it. Any number of requests made during
 * one load collapse into a single call. The replay runs the callback passed to markEventsAsLoaded,
 * not the one given with the deferred request.
 */
package com.dranotix.tickets.eventlist

import org.koin.core.annotation.Factory

/**
 * As a Koin factory, each injection gets a new instance, so the flags are not shared between
 * holders.
 */
@Factory
class EventsLoadingManager {

    private var eventsLoadingInProgress = false
    private var pendingAssignsRequested = false

    fun startLoading() {
        eventsLoadingInProgress = true
    }

    fun markEventsAsLoaded(
        onPendingAssignsRequested: () -> Unit,
    ) {
        eventsLoadingInProgress = false
        if (pendingAssignsRequested) {
            attemptRequestPendingAssigns(
                onPendingAssignsRequested = onPendingAssignsRequested,
            )
            // Clearing the flag after the replay stops a later load from replaying it again.
            pendingAssignsRequested = false
        }
    }

    fun attemptRequestPendingAssigns(onPendingAssignsRequested: () -> Unit) {
        if (!eventsLoadingInProgress) {
            onPendingAssignsRequested()
        } else {
            pendingAssignsRequested = true
        }
    }
}
