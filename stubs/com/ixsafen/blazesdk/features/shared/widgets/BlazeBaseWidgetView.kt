// Stand-in for the video SDK's widget views (not served). Their content comes from the SDK's
// server, which can't be had here: a widget keeps its setup and what it was last told, and shows
// its title as plain text.
package com.ixsafen.blazesdk.features.shared.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

abstract class BlazeBaseWidgetView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val titleView = TextView(context).also { addView(it) }

    var widgetLayout: BlazeWidgetLayout? = null
    var playerStyle: Any? = null
    var dataSource: BlazeDataSourceType? = null
    var cachingLevel: BlazeCachingLevel? = null
    var title: String? = null
    var delegate: BlazeWidgetDelegate? = null
    var shouldOrderWidgetByReadStatus = false
    var perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides> = emptyMap()
    /** isSilentRefresh of each reload, in order. */
    val reloads = mutableListOf<Boolean>()
    var uiUpdates = 0
    var isPlaying = false

    protected fun setUp(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: Any,
        dataSource: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        title: String,
        delegate: BlazeWidgetDelegate,
        shouldOrderWidgetByReadStatus: Boolean,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) {
        this.widgetLayout = widgetLayout
        this.playerStyle = playerStyle
        this.dataSource = dataSource
        this.cachingLevel = cachingLevel
        this.title = title
        this.delegate = delegate
        this.shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus
        this.perItemStyleOverrides = perItemStyleOverrides
        titleView.text = title
    }

    fun reloadData(isSilentRefresh: Boolean) {
        reloads += isSilentRefresh
    }

    fun updateDataSource(dataSource: BlazeDataSourceType, isSilentRefresh: Boolean) {
        this.dataSource = dataSource
        reloadData(isSilentRefresh)
    }

    fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean,
    ) {
        this.perItemStyleOverrides = perItemStyleOverrides
        if (shouldUpdateUi) updateWidgetsUi()
    }

    fun updateWidgetsUi() {
        uiUpdates++
    }

    fun play() {
        isPlaying = true
    }

    fun updateWidgetLayout(widgetLayout: BlazeWidgetLayout) {
        this.widgetLayout = widgetLayout
    }
}
