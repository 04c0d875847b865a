package com.ixsafen.rtnblazesdk.shared

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.ixsafen.rtnblazesdk.utils.parsing.toJsonStringWithException
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Native part of the Blaze Asynchronous Bridge (Android implementation).
 *
 * This module provides an async API for calling React Native JavaScript
 * methods from native Android code, built on top of React Native's event emitter system.
 *
 * **Key Features:**
 * - Suspend functions using Kotlin coroutines
 * - Generic parameters serialized to JSON automatically
 * - Error handling and timeout support
 * - Callback-based communication keyed by a generated callback id
 *
 * Requests are emitted to JavaScript as `BlazeAsyncBridge.jsRequest` events carrying
 * `methodName`, `params` (a JSON string or `"null"`) and `callbackId`. JavaScript answers
 * by calling `resolveJSResponse` with `callbackId`, `success` and either `data` or `errorMessage`.
 */
class BlazeAsyncBridgeModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context),
  BlazeAsyncBridge {

  
  companion object {
    /**
     * The extension lookups and the JavaScript side both find the module by this string, so
     * renaming it breaks both.
     */
    const val NAME = "RTNBlazeAsyncBridge"
    /**
     * JavaScript must listen for exactly this event name, or requests go unanswered until they
     * time out.
     */
    private const val BRIDGE_ASYNC_FUNCTION_NAME = "BlazeAsyncBridge.jsRequest"
  }

  override fun getName(): String = NAME

  // MARK: Private Properties  
  private fun interface CompletionHandler {
    /**
     * If error is non-null it wins and result is ignored.
     */
    fun invoke(result: String?, error: Throwable?)
  }
  
  /**
   * Thread-safe map for storing callback functions using ConcurrentHashMap.
   * Automatically handles thread-safety without needing synchronized blocks.
   */
  private val callbackMap = ConcurrentHashMap<String, CompletionHandler>()

  private val mainHandler = Handler(Looper.getMainLooper())




  /**
   * Internal implementation for calling JavaScript functions.
   * 
   * The stored callback is cleaned up immediately on timeout, cancellation or error.
   */
  suspend fun <P> callJSMethodInternal(
    name: String,
    params: P,
    timeout: BlazeAsyncBridge.TimeoutType
  ): String {
    // A random id per call keeps concurrent calls to the same method from sharing a map entry.
    val callbackId = UUID.randomUUID().toString()
    
    // Set up timeout
    val timeoutMillis = timeout.timeoutInMillis
    
    return try {
      // Timeout handling with cleanup
      safeWithTimeout(timeoutMillis) {
        // Ensure we're on the main thread for UI operations
        withContext(Dispatchers.Main) {
          // The callback is stored before the event is sent, so a response can always find its
          // entry.
          suspendCancellableCoroutine<String> { continuation ->
            try {
              // Store callback atomically (thread-safe)
              storeCallback(callbackId, continuation)
              
              // Send JSON request to JavaScript  
              sendJSRequest(name, params, callbackId)
              
              // Handle cancellation by cleaning up callback
              continuation.invokeOnCancellation { exception ->
                cleanupCallback(callbackId)
                Log.d(NAME, "Task cancelled for JS method call: $name, reason: ${exception?.message}")
              }
              
            } catch (e: Throwable) {
              // Setup failures, such as a TypeError from serialization, remove the entry before
              // failing the call, so nothing stale stays in the map.
              cleanupCallback(callbackId)
              Log.e(NAME, "Error setting up JS method call: $name", e)
              continuation.resumeWithException(e)
            }
          }
        }
      }
      
    } catch (_: TimeoutCancellationException) {
      // Clean up immediately on timeout
      cleanupCallback(callbackId)
      // Timeouts surface as TimeoutError with the method name. This clause must stay above the
      // general Throwable clause, which would otherwise catch them first.
      throw BlazeAsyncError.TimeoutError(name)
    } catch (e: Throwable) {
      // Clean up on any other error
      cleanupCallback(callbackId)
      // Other failures, including JSError and cancellation, are rethrown unchanged once the entry
      // is removed.
      throw e
    }
  }

  /**
   * Safe storage of callback function for later invocation.
   * Uses ConcurrentHashMap for thread safety.
   */
  private fun storeCallback(callbackId: String, continuation: CancellableContinuation<String>) {
    // The handler is only reachable through the map, so once its entry is removed a later response
    // cannot resume the continuation.
    val completionHandler = CompletionHandler { result, error ->
      handleCallbackResponse(callbackId, result, error, continuation)
    }
    callbackMap[callbackId] = completionHandler
  }

  /**
   * Handles the callback response from JavaScript and resumes the coroutine.
   */
  private fun handleCallbackResponse(
    callbackId: String,
    result: String?,
    error: Throwable?,
    continuation: CancellableContinuation<String>
  ) {
    if (error != null) {
      continuation.resumeWithException(error)
    } else {
      // A success without data gives the text "null", as params without a value are sent
      continuation.resume(result ?: "null")
    }
    
    // Clean up callback after use
    cleanupCallback(callbackId)
  }

  /**
   * Sends the JSON request to JavaScript via the event emitter.
   * Uses automatic JSON serialization.
   */
  private fun <P> sendJSRequest(name: String, params: P, callbackId: String) {
    // Serialize params to JSON string
    val paramsJson: String? = try {
      // Null and EmptyParams are both sent as the text "null".
      if (params != null && params !is EmptyParams) {
        params.toJsonStringWithException()
      } else null
    } catch (e: Exception) {
      Log.e(NAME, "Failed to serialize params to JSON for method: $name", e)
      // Any serialization exception becomes a TypeError. It is thrown during setup, so the
      // caller's catch removes the callback.
      throw BlazeAsyncError.TypeError("Failed to serialize params: ${e.message}")
    }
    
    // Create the request for JavaScript
    val request: WritableMap = Arguments.createMap().apply {
      putString("methodName", name) // Use JS method name as provided
      // The text "null" is sent rather than a null value, so JavaScript always receives a string.
      putString("params", paramsJson ?: "null") // Pass JSON string or "null"
      putString("callbackId", callbackId)
    }
    
    // Send via React Native event emitter
    sendJsEvent(BRIDGE_ASYNC_FUNCTION_NAME, request)
    
    Log.d(NAME, "Sending JS request with JSON params: $name, callbackId: $callbackId")
  }

  /**
   * Safely removes callback from memory to prevent memory leaks.
   * Uses ConcurrentHashMap for thread safety.
   */
  private fun cleanupCallback(callbackId: String) {
    // Removing an absent id does nothing, so cleanup may run more than once, from completion,
    // timeout and cancellation.
    callbackMap.remove(callbackId)
  }



  /**
   * React Native method called from JavaScript to resolve pending promises.
   */
  @ReactMethod
  fun resolveJSResponse(response: ReadableMap, promise: Promise) {
    // Ensure UI operations happen on main thread
    mainHandler.post {
      // Responses are handled on the main looper, the same thread Dispatchers.Main uses when
      // callbacks are stored.
      handleJSResponse(response, promise)
    }
  }

    private fun handleJSResponse(response: ReadableMap, promise: Promise) {
      val callbackId = response.getString("callbackId")
      if (callbackId == null) {
        // This is the only case where the JavaScript promise is rejected. Every other path
        // resolves it with null.
        promise.reject("INVALID_RESPONSE", "Invalid response format: missing callbackId")
        return
      }
      
      // Safely look up callback (thread-safe)
      val callback = callbackMap[callbackId]
      // Responses that arrive after a timeout or cancellation find no entry and change nothing.
      if (callback == null) {
        // Callback already handled or invalid - this is not an error, just already cleaned up
        promise.resolve(null)
        Log.d(NAME, "Received response for unknown callbackId: $callbackId (likely already handled)")
        return
      }
      
      val isSuccess = response.getBoolean("success") 
      
      if (isSuccess) {
        val result = response.getString("data")
        callback.invoke(result, null)
        Log.d(NAME, "Resolved JS method call: callbackId: $callbackId")
      } else {
        // A null errorMessage becomes "Unknown error".
        val errorMessage = response.getString("errorMessage") ?: "Unknown error"
        callback.invoke(null, BlazeAsyncError.JSError(errorMessage))
        Log.d(NAME, "Rejected JS method call: callbackId: $callbackId, error: $errorMessage")
      }
      
      // Always resolve the promise since it's just for bridge communication
      promise.resolve(null)
    }

  /**
   * Sends a JavaScript event with the given parameters.
   */
  private fun sendJsEvent(eventName: String, params: WritableMap) {
    // Emit failures are logged and rethrown, so the call fails at once instead of waiting.
    try {
      val jsModule = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      jsModule.emit(eventName, params)
    } catch (e: Exception) {
      Log.e(NAME, "Error sending event to JS: $eventName", e)
      throw e
    }
  }

  /**
   * Standard method required by NativeEventEmitter on JavaScript side.
   * This is called when a listener is added to track listener count.
   */
  @ReactMethod
  fun addListener(@Suppress("UNUSED_PARAMETER") eventName: String) {
    // Standard implementation - no additional logic needed for our use case
  }

  /**
   * Standard method required by NativeEventEmitter on JavaScript side.
   * This is called when listeners are removed to track listener count.
   */
  @ReactMethod
  fun removeListeners(@Suppress("UNUSED_PARAMETER") count: Int) {
    // Standard implementation - no additional logic needed for our use case
  }

  // MARK: Error Types
  sealed class BlazeAsyncError(message: String) : Exception(message) {
    class TypeError(message: String) : BlazeAsyncError(message)
    /**
     * The message names the method that timed out. For example, a call to "getUser" reads "JS
     * method call timed out: getUser".
     */
    class TimeoutError(methodName: String) : BlazeAsyncError("JS method call timed out: $methodName")
    /**
     * The message from JavaScript is used as the exception message as-is.
     */
    class JSError(errorMessage: String) : BlazeAsyncError(errorMessage)
  }
}
