/*
 * Returns a fixed version string through the helper interface from the imported SDK module.
 */
package com.ixsafen.rtnblazesdk

import com.ixsafen.blazesdk.external_modules.react_native.BlazeReactSDKHelperInterface

class BlazeReactSDKHelper: BlazeReactSDKHelperInterface {

    override fun getReactNativeSDKVersion(): String {
        return "1.5.0"
    }

}
