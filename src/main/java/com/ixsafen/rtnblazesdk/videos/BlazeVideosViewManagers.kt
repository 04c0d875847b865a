package com.ixsafen.rtnblazesdk.videos

import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

/** JS finds each manager by its name: "RTN" and the class name of the view it makes. */
class BlazeVideosRowViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeVideosRowView>(context) {
    override fun getName() = "RTNBlazeVideosRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeVideosRowView(context)
}

class BlazeVideosGridViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeVideosGridView>(context) {
    override fun getName() = "RTNBlazeVideosGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeVideosGridView(context)
}
