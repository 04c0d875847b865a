/*
 * Runs the assign flow's Compose navigation inside the SDK's own Koin container, so its screens
 * resolve dependencies from that container. The nav host starts on the pending transfers list and
 * also registers a details route. When the intent supplies all three identifiers, an effect jumps
 * straight to details and removes the list from the back stack.
 */
package com.dranotix.tickets.newarchitecture.assign.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.navigation.AssignDetailsRoutes
import org.koin.compose.KoinContext

internal class AssignKoinContent(
    private val eventIdFromIntent: String?,
    private val assignIdFromIntent: String?,
    private val eventSourceFromIntent: String?,
    private val activity: AssignActivity
) {

    @Composable
    fun Content() {
        KoinContext(TicketsSdkKoinContext.getKoin()) {
            val navController = rememberNavController()

            NavHost(navController = navController, startDestination = "pending_transfers") {
                composable("pending_transfers") {
                    pendingTransfers(activity = activity, navController = navController)
                }
                // The route's path arguments are not read here; the details screen always gets the
                // intent values, which are nullable, even when reached from the list.
                composable("assign_details/{eventId}/{assignId}/{source}") {
                    assignDetails(eventIdFromIntent, assignIdFromIntent, eventSourceFromIntent, activity, navController)
                }
            }

            // Open the details screen directly when the intent carries all three values: once, not on
            // each recomposition; a recreated screen that shows it already keeps its one entry.
            if (eventIdFromIntent != null && assignIdFromIntent != null && eventSourceFromIntent != null) {
                val deepLinkRoute = AssignDetailsRoutes.getAssignDetailsRoute(
                    eventIdFromIntent, assignIdFromIntent, eventSourceFromIntent
                )
                LaunchedEffect(deepLinkRoute) {
                    navController.navigate(deepLinkRoute) {
                        // Popping the start destination inclusively leaves details as the only
                        // entry, so Back leaves the host instead of showing the list.
                        popUpTo(navController.graph.startDestinationId) {
                            inclusive = true
                        }
                        launchSingleTop = true
                    }
                }
            }
        }
    }
}
