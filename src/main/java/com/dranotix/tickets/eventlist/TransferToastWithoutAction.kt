/*
 * Shows TransferToast with an empty trailing lambda, so that lambda does nothing.
 */
package com.dranotix.tickets.eventlist

import androidx.compose.runtime.Composable
import com.dranotix.tickets.eventlist.composables.TransferToast

internal object TransferToastWithoutAction {
    @Composable
    operator fun invoke() {
        TransferToast {}
    }
}
