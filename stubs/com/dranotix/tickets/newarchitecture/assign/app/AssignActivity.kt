// Stand-in for the ticketing SDK's assign activity and the two screens of its navigation graph.
// The activity shows AssignKoinContent with the event id, assign id and source of its intent, and
// holds the view models that the screens use.
package com.dranotix.tickets.newarchitecture.assign.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen.PendingTransferModal
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import kotlinx.coroutines.launch

class AssignActivity : ComponentActivity() {
    val eventsViewModel = EventsViewModel()
    val eventDetailsViewModel = EventDetailsViewModel(eventsViewModel)
    val assignDetailsViewModel = AssignDetailsViewModel()
    val psdkBridge = PSDKBridge()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID)
        val assignId = intent.getStringExtra(EXTRA_ASSIGN_ID)
        val source = intent.getStringExtra(EXTRA_SOURCE)
        setContent {
            AssignKoinContent(eventId, assignId, source, this).Content()
        }
    }

    companion object {
        const val EXTRA_EVENT_ID = "eventId"
        const val EXTRA_ASSIGN_ID = "assignId"
        const val EXTRA_SOURCE = "source"
    }
}

/** The pending transfers screen: the modal with the activity's invites and assignments. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun pendingTransfers(activity: AssignActivity, navController: NavHostController) {
    val invites by activity.eventsViewModel.invites.collectAsState()
    val assigns by activity.eventsViewModel.pendingAssigns.collectAsState()
    PendingTransferModal(
        activity.eventsViewModel,
        activity.eventDetailsViewModel,
        activity.assignDetailsViewModel,
        invites,
        assigns,
        onAcceptInvite = { _, scope, sheetState, setContentVisible ->
            scope.launch {
                sheetState.hide()
                setContentVisible(false)
            }
        },
        activity.psdkBridge
    )
}

/** The assignment details screen. */
@Composable
fun assignDetails(
    eventId: String?,
    assignId: String?,
    source: String?,
    activity: AssignActivity,
    navController: NavHostController
) {
    Column(Modifier.padding(16.dp)) {
        Text("Assignment details")
        Text("Event $eventId")
        Text("Assignment $assignId")
        Text("Source $source")
    }
}
