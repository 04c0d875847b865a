/*
 * Hosts a moments grid widget inside a React Native view, forwarding reload, data-source, style,
 * UI-refresh and play calls to it. Every forwarding method goes through the widget property, so
 * each one does nothing while widgetView is missing or is not a BlazeMomentsWidgetGridView.
 * callInitWidget builds a single layout from a preset name plus a React customization map, then
 * uses that layout for the native layout, the per-item overrides, the widget initialization and a
 * final layout update.
 */
package com.ixsafen.rtnblazesdk.moments

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractMomentsPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeMomentsGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {

    override fun createNewWidgetView(): BlazeMomentsWidgetGridView {
        // Creates the widget with null attributes and zero style values, so all of its
        // configuration arrives later through callInitWidget.
        return BlazeMomentsWidgetGridView(context, null, 0, 0)
    }

    /**
     * This is re-evaluated on every access, and the cast yields null rather than throwing when
     * widgetView holds another type.
     */
    private val widget: BlazeMomentsWidgetGridView?
        get() = widgetView as? BlazeMomentsWidgetGridView

    override fun reloadData(isSilentRefresh: Boolean) {
        widget?.reloadData(isSilentRefresh)
    }

    override fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean) {
        widget?.updateDataSource(sourceType, isSilentRefresh)
    }

    override fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean
    ) {
        widget?.updateOverrideStyles(perItemStyleOverrides, shouldUpdateUi)
    }

    override fun updateWidgetsUi() {
        widget?.updateWidgetsUi()
    }

    override fun play() {
        widget?.play()
    }


    override fun callInitWidget(dataSource: BlazeDataSourceType) {
        // Skips initialization entirely when no grid widget is attached.
        val widget = widget ?: return

        // The layout is computed once here so that the native layout, the overrides and initWidget
        // all see the same value.
        val widgetLayout = parseWidgetLayout(presetWidgetLayoutString, reactWidgetLayoutStyleMap)
        setNativeWidgetLayout(widgetLayout)
        // Overrides are resolved against the final layout, so this must run after
        // parseWidgetLayout.
        val overrideStyles = applyWidgetItemStyleOverrides(
            perItemStyleOverridesReadableMap,
            widgetLayout,
            context
        )
        val playerStyle = reactWidgetPlayerStyleMap.extractMomentsPlayerStyle(context)
        // The plugin name embeds the view id, so an id of 42 gives "Moments-Grid: 42". A null
        // override result is passed on as an empty map.
        widget.initWidget(
            widgetLayout = widgetLayout,
            playerStyle = playerStyle,
            dataSourceType = dataSource,
            cachingLevel = cachingLevel,
            widgetPluginName = "Moments-Grid: $id",
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            widgetDelegate = widgetDelegate,
            perItemStyleOverrides = overrideStyles ?: emptyMap()
        )
        widget.updateWidgetLayout(widgetLayout)
    }

    private fun parseWidgetLayout(presetStyle: String?, reactWidgetLayout: ReadableMap?): BlazeWidgetLayout {
        // Falls back to the two-column vertical rectangle grid when presetStyle is null or
        // asWidgetLayoutPreset yields null.
        val presetLayout = presetStyle?.asWidgetLayoutPreset() ?: BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles
        return applyWidgetLayoutCustomization(reactWidgetLayout, presetLayout, context)
    }
}
