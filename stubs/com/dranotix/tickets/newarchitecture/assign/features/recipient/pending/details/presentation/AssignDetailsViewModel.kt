// Stand-in for the ticketing SDK's assignment details view model: accepting an assignment (the
// SDK asks its server) sets viewState.accept.
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class AssignDetailsViewState(val accept: PendingAssign? = null)

class AssignDetailsViewModel {
    private val mutableViewState = MutableStateFlow(AssignDetailsViewState())
    val viewState: StateFlow<AssignDetailsViewState> = mutableViewState

    fun acceptAssign(assign: PendingAssign) {
        mutableViewState.value = mutableViewState.value.copy(accept = assign)
    }
}
