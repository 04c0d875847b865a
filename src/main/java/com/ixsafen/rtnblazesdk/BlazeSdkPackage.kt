/*
 * React Native calls these two factories when it builds a bridge. Each call creates new modules
 * and managers, all given the same ReactApplicationContext, so no instance is shared between
 * bridges.
 */
package com.ixsafen.rtnblazesdk

import com.ixsafen.rtnblazesdk.moments.BlazeMomentsGridViewManager
import com.ixsafen.rtnblazesdk.moments.BlazeMomentsRowViewManager
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesGridViewManager
import com.ixsafen.rtnblazesdk.stories.BlazeStoriesRowViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosGridViewManager
import com.ixsafen.rtnblazesdk.videos.BlazeVideosRowViewManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The bridge's modules (RTNBlazeSdk, RTNBlazeAsyncBridge) and its six widget view managers. */
class BlazeSdkPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(BlazeSdkModule(reactContext), BlazeAsyncBridgeModule(reactContext))

    /**
     * Managers come in row and grid pairs for stories, moments and videos. A new widget type needs
     * its manager listed here, or JS cannot create its view.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = listOf(
        BlazeStoriesRowViewManager(reactContext),
        BlazeStoriesGridViewManager(reactContext),
        BlazeMomentsRowViewManager(reactContext),
        BlazeMomentsGridViewManager(reactContext),
        BlazeVideosRowViewManager(reactContext),
        BlazeVideosGridViewManager(reactContext),
    )
}
