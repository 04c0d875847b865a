/*
 * Launches AssignActivity twice with the same Intent to see which Compose screen it opens first.
 * Without extras it shows the pending transfers list; with event, assign and source ids it goes
 * straight to the details screen. The empty compose rule binds to whatever activity
 * ActivityScenario launches, so each node lookup reads the current scenario's UI.
 */
package com.dranotix.tickets.newarchitecture.assign.app

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AssignKoinContentTest {

    /**
     * createEmptyComposeRule starts no activity of its own; each ActivityScenario.launch supplies
     * one, and use closes it before the next launch.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun startsOnPendingTransfersAndOpensDetailsWhenTheIntentCarriesTheIds() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AssignActivity::class.java)
        ActivityScenario.launch<AssignActivity>(intent).use {
            rule.onNodeWithText("Pending transfers").assertExists()
            rule.onNodeWithText("Assignment details").assertDoesNotExist()
        }

        // The extras are added to the same Intent only after the first scenario has closed, so the
        // second launch differs from the first by these three ids alone.
        intent.putExtra(AssignActivity.EXTRA_EVENT_ID, "E9")
            .putExtra(AssignActivity.EXTRA_ASSIGN_ID, "A9")
            .putExtra(AssignActivity.EXTRA_SOURCE, "S9")
        ActivityScenario.launch<AssignActivity>(intent).use {
            rule.onNodeWithText("Assignment details").assertExists()
            // "Event E9" and "Assignment A9" show that the ids from the extras reach the details
            // screen.
            rule.onNodeWithText("Event E9").assertExists()
            rule.onNodeWithText("Assignment A9").assertExists()
            rule.onNodeWithText("Pending transfers").assertDoesNotExist()

            // Recreated, the details screen stays the only entry: back leaves the screen.
            it.recreate()
            rule.onNodeWithText("Event E9").assertExists()
            // Even after recreate, a single back press sets isFinishing.
            it.onActivity { activity ->
                activity.onBackPressedDispatcher.onBackPressed()
                assertTrue(activity.isFinishing)
            }
        }
    }
}
