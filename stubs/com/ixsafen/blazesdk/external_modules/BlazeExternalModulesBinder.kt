// Stand-in for the video SDK's binder of wrapper modules (not served): keeps the React Native helper.
package com.ixsafen.blazesdk.external_modules

import com.ixsafen.blazesdk.external_modules.react_native.BlazeReactSDKHelperInterface

object BlazeExternalModulesBinder {
    var reactNativeSDKHelper: BlazeReactSDKHelperInterface? = null
        private set

    fun setReactNativeSDKHelper(helper: BlazeReactSDKHelperInterface) {
        reactNativeSDKHelper = helper
    }
}
