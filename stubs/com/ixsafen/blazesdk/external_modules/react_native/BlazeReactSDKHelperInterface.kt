// Stand-in for the video SDK's React Native helper interface (not served).
package com.ixsafen.blazesdk.external_modules.react_native

interface BlazeReactSDKHelperInterface {
    fun getReactNativeSDKVersion(): String
}
