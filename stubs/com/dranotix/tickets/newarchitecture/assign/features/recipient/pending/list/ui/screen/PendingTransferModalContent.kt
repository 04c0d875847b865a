// Stand-in for the ticketing SDK's pending-transfer list and accept sheet content: a row per
// invite (a tap selects it and shows the sheet), a row per pending assignment with its accept
// button, and the sheet's back and accept buttons.
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PendingTransferModalContent(
    assignDetailsViewModel: AssignDetailsViewModel,
    transferList: List<Invite>,
    assignList: List<PendingAssign>,
    psdkBridge: PSDKBridge,
    scope: CoroutineScope,
    selectedInvite: MutableState<Invite?>,
    sheetState: SheetState,
    contentVisible: MutableState<Boolean>
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("Pending transfers")
        transferList.forEach { invite ->
            Text("Invite ${invite.eventId}", Modifier.fillMaxWidth().padding(vertical = 12.dp).clickable {
                selectedInvite.value = invite
                scope.launch { sheetState.show() }
            })
        }
        assignList.forEach { assign ->
            Row {
                Text("Assignment ${assign.eventId}", Modifier.padding(vertical = 12.dp))
                TextButton(onClick = { assignDetailsViewModel.acceptAssign(assign) }) {
                    Text("Accept assignment ${assign.eventId}")
                }
            }
        }
    }
}

@Composable
fun AcceptTransferBottomSheetContent(
    eventsViewModel: EventsViewModel,
    invite: Invite,
    onBackClick: () -> Unit,
    onAcceptDeclineClick: () -> Unit
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("Transfer for event ${invite.eventId}")
        Row {
            TextButton(onClick = onBackClick) { Text("Back") }
            Button(onClick = onAcceptDeclineClick) { Text("Accept") }
        }
    }
}
