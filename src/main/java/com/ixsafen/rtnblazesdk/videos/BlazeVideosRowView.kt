/*
 * Connects a React Native view to the native BlazeVideosWidgetRowView, a horizontal row of videos
 * built by createNewWidgetView. callInitWidget resolves a layout from an optional preset name and
 * React layout overrides, hands it to the base through setNativeWidgetLayout, and builds per-item
 * and player styles from React maps. It then initializes the widget with the given data source and
 * reapplies the layout. The other overrides forward reload, data source, style, UI refresh and
 * play calls, and each skips silently when widgetView is not a row widget.
 */
package com.ixsafen.rtnblazesdk.videos

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeVideosRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    /**
     * Cast anew on every read, so it returns null until the base holds a row widget view.
     */
    private val widget: BlazeVideosWidgetRowView? get() = widgetView as? BlazeVideosWidgetRowView
    override fun createNewWidgetView() = BlazeVideosWidgetRowView(context, null, 0, 0)

    /**
     * Without a row widget, the elvis turns the call into a no-op that returns Unit.
     */
    override fun reloadData(isSilentRefresh: Boolean) = widget?.reloadData(isSilentRefresh) ?: Unit

    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) = widget?.updateDataSource(sourceType, isSilentRefresh) ?: Unit

    override fun updateOverrideStyles(perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>, shouldUpdateUi: Boolean) {
        widget?.updateOverrideStyles(perItemStyleOverrides, shouldUpdateUi)
    }

    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    override fun play() {
        widget?.play()
    }

    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Initialization is skipped entirely when no row widget is present.
        val widget = widget ?: return
        val layout = parseWidgetLayout(presetWidgetLayoutString, reactWidgetLayoutStyleMap)
        setNativeWidgetLayout(layout)
        val perItemStyle = applyWidgetItemStyleOverrides(perItemStyleOverridesReadableMap, layout, context)
        val playerStyle = reactWidgetPlayerStyleMap.extractVideosPlayerStyle(context)
        widget.initWidget(
            widgetLayout = layout,
            widgetStyle = playerStyle,
            widgetDataSource = dataSource,
            cachingLevel = cachingLevel,
            widgetTitle = "Videos-Row: $id",
            delegate = widgetDelegate,
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            perItemStyleOverrides = perItemStyle ?: emptyMap()
        )
        widget.updateWidgetLayout(layout)
    }

    private fun parseWidgetLayout(presetStyle: String?, reactWidgetLayout: ReadableMap?): BlazeWidgetLayout {
        // If the preset string is absent or not recognized by asWidgetLayoutPreset, the row's
        // horizontal-rectangles preset is used as the base, and React customizations are layered
        // on top of it.
        val layout = presetStyle?.asWidgetLayoutPreset() ?: BlazeWidgetLayout.Presets.VideosWidget.Row.horizontalRectangles
        return applyWidgetLayoutCustomization(reactWidgetLayout, layout, context)
    }
}
