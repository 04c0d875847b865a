/*
 * Shows pending transfers and assignments in a list that slides in once, plus a modal bottom sheet
 * for accepting one selected invite. The list content gets the same selected-invite holder, sheet
 * state and visibility flag as this function. The sheet is drawn only while the sheet state is
 * visible and an invite is selected. Accepting calls the event details view model and then passes
 * the scope, sheet state and a visibility setter to onAcceptInvite. An accepted assignment in the
 * assign view state hides both the sheet and the list.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment

import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalMaterial3Api
@Composable
fun PendingTransferModal(
    eventsViewModel: EventsViewModel,
    eventDetailsViewModel: EventDetailsViewModel,
    assignDetailsViewModel: AssignDetailsViewModel,
    transferList: List<Invite>,
    assignList: List<PendingAssign>,
    onAcceptInvite: (Invite, CoroutineScope, SheetState, (Boolean) -> Unit) -> Unit,
    psdkBridge: PSDKBridge
) {
    // Starts false so that flipping it to true in the first effect plays the enter animation;
    // starting true would show the list with no slide-in.
    val contentVisible = remember { mutableStateOf(false) }
    // The invite shown in the sheet; while it is null no sheet is composed, even if the sheet
    // state is visible.
    val selectedInvite = remember { mutableStateOf<Invite?>(null) }
    val assignViewState by assignDetailsViewModel.viewState.collectAsState()

    // With partial expansion skipped, the sheet moves only between fully expanded and hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()

    // The Unit key runs this once per entry into composition.
    LaunchedEffect(Unit) {
        contentVisible.value = true
    }

    // Once an assignment has been accepted, hide the sheet and the content.
    LaunchedEffect(assignViewState.accept) {
        // The effect also runs on first composition, when accept may still be null; this check
        // keeps it from hiding anything before an accept result exists.
        if (assignViewState.accept != null) {
            sheetState.hide()
            contentVisible.value = false
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        // The enter lambda returns the full height, so the list slides up from one full height
        // below over 300 ms; the exit only fades.
        AnimatedVisibility(
            visible = contentVisible.value,
            enter = slideInVertically(tween(300)) { it },
            exit = fadeOut()
        ) {
            PendingTransferModalContent(
                assignDetailsViewModel,
                transferList,
                assignList,
                psdkBridge,
                scope,
                selectedInvite,
                sheetState,
                contentVisible
            )
        }

        if (sheetState.isVisible) {
            selectedInvite.value?.let { invite ->
                ModalBottomSheet(
                    onDismissRequest = {
                        scope.launch {
                            // hide suspends until the sheet's animation ends, and only then is the
                            // invite cleared, so the sheet is not removed from composition
                            // mid-animation.
                            sheetState.hide()
                            selectedInvite.value = null
                        }
                    },
                    sheetState = sheetState
                ) {
                    // The ticket is accepted before onAcceptInvite runs; the last argument lets
                    // the caller set contentVisible, where false fades the list out.
                    AcceptTransferBottomSheetContent(
                        eventsViewModel,
                        invite,
                        onBackClick = {
                            scope.launch {
                                sheetState.hide()
                                selectedInvite.value = null
                            }
                        },
                        onAcceptDeclineClick = {
                            eventDetailsViewModel.acceptTicket(
                                transferId = invite.inviteId,
                                eventId = invite.eventId,
                                orderId = invite.orderId,
                                source = invite.source
                            )
                            onAcceptInvite(
                                invite,
                                scope,
                                sheetState,
                                { contentVisible.value = it })
                        }
                    )
                }
            }
        }
    }
}
