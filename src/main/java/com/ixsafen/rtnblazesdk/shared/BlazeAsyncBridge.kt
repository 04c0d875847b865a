package com.ixsafen.rtnblazesdk.shared

/**
 * Interface for the BlazeAsyncBridge module to avoid a hard dependency.
 *
 * Callers can optionally use the BlazeAsyncBridge module when it's available,
 * without requiring it to be always present.
 */
interface BlazeAsyncBridge {
  /**
   * Represents timeout configuration for asynchronous JavaScript method calls.
   *
   * This sealed class allows configuring timeout behavior for JS method invocations,
   * providing options for default timeout, custom timeout in seconds, or no timeout.
   */
  sealed class TimeoutType {
    /**
     * Uses the default timeout of 2 seconds.
     */
    object DefaultTimeout : TimeoutType()
    
    /**
     * Uses a custom timeout in seconds.
     * 
     * @property seconds The timeout duration in seconds (supports decimal values for sub-second timeouts)
     */
    data class Seconds(val seconds: Double) : TimeoutType()
    
    /**
     * No timeout - the call will wait indefinitely until completion.
     */
    object NoTimeout : TimeoutType()
    
    /**
     * toLong truncates toward zero, so Seconds(1.5) gives 1500 ms and Seconds(0.0004) gives 0 ms.
     * NoTimeout maps to Long.MAX_VALUE, a limit no real call reaches.
     */
    internal val timeoutInMillis: Long
      get() = when (this) {
        is DefaultTimeout -> 2000  // 2 seconds default
        is Seconds -> (seconds * 1000).toLong()
        is NoTimeout -> Long.MAX_VALUE
      }
  }
}
