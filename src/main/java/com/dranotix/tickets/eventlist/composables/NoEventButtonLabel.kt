/*
 * Draws the no-event button's label, taking its text from the shared TicketsUiSingleton state
 * instead of from a parameter.
 */
package com.dranotix.tickets.eventlist.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dranotix.tickets.ticketssdk.TicketsUiSingleton

/**
 * Label for No Event button
 */
internal object NoEventButtonLabel {

    /**
     * The operator invoke lets callers write NoEventButtonLabel(scope) as if it were a composable
     * function.
     */
    @Composable
    operator fun invoke(buttonScope: RowScope) {

        // Read at each composition, so every label shows the same shared text.
        val noEventButtonText = TicketsUiSingleton.noEventButtonState.noEventButtonText

        Text(
            text = noEventButtonText,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
