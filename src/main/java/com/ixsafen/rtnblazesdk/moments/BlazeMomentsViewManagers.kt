package com.ixsafen.rtnblazesdk.moments

import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

/** JS finds each manager by its name: "RTN" and the class name of the view it makes. */
class BlazeMomentsRowViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeMomentsRowView>(context) {
    override fun getName() = "RTNBlazeMomentsRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeMomentsRowView(context)
}

class BlazeMomentsGridViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeMomentsGridView>(context) {
    override fun getName() = "RTNBlazeMomentsGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeMomentsGridView(context)
}
