/*
 * Drives AssignActivity's accept flows through its UI. showList seeds the events view model with
 * one invite and one pending assignment, then opens the invite's sheet. Each test accepts
 * something from that state and checks that both the sheet and the list disappear. The invite test
 * replaces the details view model's acceptStep with a lambda that returns an error echoing its
 * four arguments, so the posted InvitesState shows exactly which ids reached it.
 */
package com.dranotix.tickets.newarchitecture.assign.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicketResult
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.transfer.inapp.invites.presentation.InvitesState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PendingTransferModalTest {

    @get:Rule
    val rule = createAndroidComposeRule<AssignActivity>()

    /**
     * Setting the two flows' values directly is what fills the list. Clicking "Invite E1" opens
     * the sheet, and the two assertions confirm that the sheet and the assignment row are both
     * present before a test acts.
     */
    private fun showList() {
        rule.activity.eventsViewModel.invites.value = listOf(Invite("I1", "E1", "O1", "S1"))
        rule.activity.eventsViewModel.pendingAssigns.value = listOf(PendingAssign("A2", "E2", "S2"))
        rule.onNodeWithText("Invite E1").performClick()
        rule.onNodeWithText("Transfer for event E1").assertExists()
        rule.onNodeWithText("Assignment E2").assertExists()
    }

    @Test
    fun acceptingAnInviteAcceptsItsTicketAndHidesTheSheetAndList() {
        // The error text is built from the arguments in order, so "I1 E1 O1 S1" proves that the
        // invite's transfer, event, order and source ids reach acceptStep in that order.
        rule.activity.eventDetailsViewModel.acceptStep = { transferId, eventId, orderId, source ->
            AcceptTicketResult.Error("$transferId $eventId $orderId $source")
        }
        showList()

        rule.onNodeWithText("Accept").performClick()
        // Lets the accept work and the recomposition it triggers finish before the bus state and
        // the nodes are read.
        rule.waitForIdle()

        assertEquals(
            InvitesState(InvitesState.ErrorInviteType.AcceptInvite("I1 E1 O1 S1", "I1")),
            rule.activity.eventsViewModel.invitesBusManager.state.value
        )
        rule.onNodeWithText("Transfer for event E1").assertDoesNotExist()
        rule.onNodeWithText("Invite E1").assertDoesNotExist()
    }

    @Test
    fun anAcceptedAssignmentHidesTheSheetAndList() {
        showList()

        // The assignment's own accept button is clicked while the invite sheet is still open; the
        // test expects this to close the sheet as well as the list.
        rule.onNodeWithText("Accept assignment E2").performClick()
        rule.waitForIdle()

        rule.onNodeWithText("Transfer for event E1").assertDoesNotExist()
        rule.onNodeWithText("Assignment E2").assertDoesNotExist()
    }
}
