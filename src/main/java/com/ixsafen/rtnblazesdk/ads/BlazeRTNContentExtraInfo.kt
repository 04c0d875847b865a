/*
 * Bundles three optional string maps, named previous, current and next, into one immutable value.
 */
package com.ixsafen.rtnblazesdk.ads

data class BlazeRTNContentExtraInfo(val previous: Map<String, String>?, val current: Map<String, String>?, val next: Map<String, String>?)
