package com.ixsafen.rtnblazesdk.stories

import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext

/** JS finds each manager by its name: "RTN" and the class name of the view it makes. */
class BlazeStoriesRowViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeStoriesRowView>(context) {
    override fun getName() = "RTNBlazeStoriesRowView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeStoriesRowView(context)
}

class BlazeStoriesGridViewManager(context: ReactApplicationContext) :
    BlazeWidgetViewManager<BlazeStoriesGridView>(context) {
    override fun getName() = "RTNBlazeStoriesGridView"

    override fun createViewInstance(context: ThemedReactContext) = BlazeStoriesGridView(context)
}
