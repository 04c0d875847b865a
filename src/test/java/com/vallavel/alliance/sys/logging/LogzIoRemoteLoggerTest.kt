/*
 * Runs the remote logger against a local mock HTTP listener and checks that a warning logged
 * through LogStash arrives as a JSON event carrying its level, source location, non-null extras,
 * exception text and package name. The environment is repointed at the listener before the logger
 * starts, so that order of calls matters.
 */
package com.vallavel.alliance.sys.logging

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.constants.LogzParameters

import io.logz.sender.LogzioSender

import java.util.concurrent.TimeUnit

import mockwebserver3.MockWebServer

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LogzIoRemoteLoggerTest {
    private val listener = MockWebServer()

    /** The sender keeps running for the process: it stops with the test. */
    @After
    fun stop() {
        // The field is private, hence reflection; the null-safe call covers a test that failed
        // before any sender was created.
        val sender = LogzIoRemoteLogger::class.java.getDeclaredField("logzioSender").apply { isAccessible = true }
        (sender.get(LogzIoRemoteLogger) as LogzioSender?)?.stop()
        sender.set(LogzIoRemoteLogger, null)
        listener.close()
    }

    @Test
    fun logLinesGoAsJsonEventsToTheListener() {
        listener.start()
        CoreModule.env = CoreModule.env.copy(logzParameters = LogzParameters("logz-token", "http://${listener.hostName}:${listener.port}"))
        LogzIoRemoteLogger.start()
        LogStash.w("Seat map failed", file = "SeatMap.kt", function = "load", extras = mapOf("section" to "101", "none" to null),
            exception = IllegalStateException("no seats"))

        // the sender drains its queue every 15 seconds
        val request = listener.takeRequest(40, TimeUnit.SECONDS)!!
        assertEquals("/?token=logz-token&type=java", request.target)
        // The body may hold several newline-separated events, so blank lines are dropped and the
        // event is picked by its message rather than by position.
        val event = request.body!!.utf8().lines().filter { it.isNotBlank() }.map(::JSONObject).first { it.optString("message") == "Seat map failed" }
        assertEquals(listOf("warn", "SeatMap.kt", "load", "101", CoreModule.env.buildParameters.packageName),
            listOf("log_type", "file", "function", "section", "package_name").map { event.getString(it) })
        assertTrue(event.getString("exception").contains("IllegalStateException: no seats"))
        // The extra whose value was null must be left out of the event entirely.
        assertTrue(!event.has("none"))
    }
}
