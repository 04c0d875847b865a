/*
 * Tests the round trip from native code to JS through BlazeAsyncBridgeModule. callJs runs
 * callJSMethodInternal in a main-thread coroutine, which emits a "BlazeAsyncBridge.jsRequest"
 * event on the host carrying the method name, JSON params and a callbackId. answer passes a
 * JS-style response map with that callbackId to resolveJSResponse, which completes the pending
 * Deferred. Robolectric keeps the main looper paused, so nothing runs until idle or idleFor; each
 * helper idles right after its call, and timeouts are driven by advancing looper time.
 */
package com.ixsafen.rtnblazesdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridge.TimeoutType
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule.BlazeAsyncError
import com.ixsafen.rtnblazesdk.shared.EmptyParams
import com.ixsafen.rtnblazesdk.shared.getBlazeAsyncBridge
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Native code calls a JS method through RTNBlazeAsyncBridge; the host answers it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BlazeAsyncBridgeModuleTest {
    /**
     * Every native module the package creates is registered in modules under its name before
     * getBlazeAsyncBridge is called on the next line.
     */
    private val host = RnHostContext(ApplicationProvider.getApplicationContext()).apply {
        BlazeSdkPackage().createNativeModules(this).forEach { modules[it.name] = it }
    }
    private val bridge = host.getBlazeAsyncBridge() as BlazeAsyncBridgeModule
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /**
     * The async block only runs once the looper is idled, which is why the request event already
     * exists when callJs returns.
     */
    private fun <P> callJs(name: String, params: P, timeout: TimeoutType = TimeoutType.DefaultTimeout): Deferred<String> =
        MainScope().async { bridge.callJSMethodInternal(name, params, timeout) }.also { mainLooper.idle() }

    /**
     * Returns the promise that was handed to resolveJSResponse, so a test can check whether it
     * settled and with which code.
     */
    private fun answer(vararg response: Pair<String, Any?>) = HostPromise().also {
        bridge.resolveJSResponse(jsMap(*response), it)
        mainLooper.idle()
    }

    @Test
    fun jsAnswerResolvesTheNativeCall() {
        val call = callJs("getUser", mapOf("id" to 7))
        val request = host.events.single()
        assertEquals("BlazeAsyncBridge.jsRequest", request.name)
        assertEquals("getUser", request.params!!.getString("methodName"))
        // Params are serialized as JSON: the map "id" to 7 becomes {"id":7}.
        assertEquals("""{"id":7}""", request.params!!.getString("params"))
        assertFalse(call.isCompleted)

        val promise = answer("callbackId" to request.params!!.getString("callbackId"), "success" to true, "data" to """{"name":"Ann"}""")
        assertTrue(promise.settled)
        assertEquals("""{"name":"Ann"}""", call.getCompleted())

        val noData = callJs("track", EmptyParams)
        answer("callbackId" to host.events.last().params!!.getString("callbackId"), "success" to true)
        // A successful answer with no data field completes the call with the four-character string
        // "null", not a Kotlin null.
        assertEquals("null", noData.getCompleted())
    }

    @Test
    fun jsErrorsTimeoutsAndBadResponses() {
        val failing = callJs("save", EmptyParams)
        // EmptyParams is sent as the JSON text "null".
        assertEquals("null", host.events.last().params!!.getString("params"))
        answer("callbackId" to host.events.last().params!!.getString("callbackId"), "success" to false)
        val error = failing.getCompletionExceptionOrNull()
        assertTrue(error is BlazeAsyncError.JSError)
        // An answer with success false and no message completes the call with a JSError whose
        // message is "Unknown error".
        assertEquals("Unknown error", error!!.message)

        val slow = callJs("slow", null, TimeoutType.Seconds(0.5))
        // With a 0.5 s timeout, the call is still pending after 400 ms of looper time; another 200
        // ms takes it past 500 ms, and it fails with the timeout message.
        mainLooper.idleFor(Duration.ofMillis(400))
        assertFalse(slow.isCompleted)
        mainLooper.idleFor(Duration.ofMillis(200))
        assertEquals("JS method call timed out: slow", slow.getCompletionExceptionOrNull()!!.message)
        // An answer that arrives after its call timed out still settles the host's promise, and
        // with no error code.
        val late = answer("callbackId" to host.events.last().params!!.getString("callbackId"), "success" to true, "data" to "x")
        assertTrue(late.settled)
        assertNull(late.code)

        // A response without a callbackId rejects the host promise with the code INVALID_RESPONSE.
        assertEquals("INVALID_RESPONSE", answer("success" to true).code)
    }
}
