package com.ixsafen.rtnblazesdk.shared

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

/**
 * Extension to get BlazeAsyncBridge from React context.
 * Returns null if the registered module is not a BlazeAsyncBridge.
 */
fun ReactContext.getBlazeAsyncBridge(): BlazeAsyncBridge? {
  // as? yields null both when nothing is registered under NAME and when the module found is not a
  // BlazeAsyncBridge.
  return this.catalystInstance.getNativeModule(BlazeAsyncBridgeModule.NAME) as? BlazeAsyncBridge
}

/**
 * Extension for ReactApplicationContext.
 */
fun ReactApplicationContext.getBlazeAsyncBridge(): BlazeAsyncBridge? {
  // Same lookup and null rule as the ReactContext overload.
  return this.catalystInstance.getNativeModule(BlazeAsyncBridgeModule.NAME) as? BlazeAsyncBridge
}
