package com.vallavel.alliance.reactnativebridge

import com.facebook.react.ReactPackage
import com.ixsafen.rtnblazesdk.BlazeSdkPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.vallavel.alliance.sys.providers.interfaces.IRNViewProvider
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's React Native package: its native modules, the packages of the app's other RN bridges,
 * and the view managers that providers register (CoreModule.getRnViewProvider()).
 */
object AllianceReactPackage : ReactPackage, IRNViewProvider {
    /** The other RN bridges' packages; their modules and view managers are listed with the app's. */
    private val packages: List<ReactPackage> = listOf(BlazeSdkPackage())

    private val viewManagers = CopyOnWriteArrayList<ViewManager<*, *>>()

    fun registerViewManager(viewManager: ViewManager<*, *>) {
        viewManagers.add(viewManager)
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNCacheModule(reactContext), RNFontManagerModule(reactContext)) +
            packages.flatMap { it.createNativeModules(reactContext) }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        viewManagers.toList() + packages.flatMap { it.createViewManagers(reactContext) }
}
