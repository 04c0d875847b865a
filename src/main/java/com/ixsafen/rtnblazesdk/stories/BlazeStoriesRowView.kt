/*
 * Connects the native stories row widget to the shared widget base view, mirroring the grid view
 * with a different widget type, default preset and title prefix. callInitWidget resolves one
 * native layout from the base's preset string and layout style map. It records that layout,
 * derives the per-item style overrides from it, then initializes and updates the widget with the
 * same layout. The other overrides pass reload, data-source, style, UI and play requests to the
 * row widget and do nothing when widgetView holds no row widget.
 */
package com.ixsafen.rtnblazesdk.stories

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.utils.asWidgetLayoutPreset
import com.ixsafen.rtnblazesdk.utils.extractStoriesPlayerStyle
import com.facebook.react.bridge.ReadableMap

class BlazeStoriesRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWidgetView(context, attrs, defStyleAttr) {
    /**
     * Returns the widget view if it's a [BlazeStoriesWidgetRowView], otherwise null.
     */
    private val widget: BlazeStoriesWidgetRowView?
        get() = (widgetView as? BlazeStoriesWidgetRowView)

    override fun createNewWidgetView() = BlazeStoriesWidgetRowView(context, null, 0, 0)
    override fun reloadData(isSilentRefresh: Boolean) {
        // The safe call makes this a no-op when widgetView is null or is not a row widget.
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
        // Initialization stops here when there is no row widget, so neither the layout nor the
        // overrides are computed or recorded.
        val widget = widget ?: return
        // A single resolved layout is shared by setNativeWidgetLayout, the override mapping,
        // initWidget and updateWidgetLayout, so they stay consistent.
        val nativeWidgetLayout = parseWidgetLayout(presetWidgetLayoutString, reactWidgetLayoutStyleMap)
        setNativeWidgetLayout(nativeWidgetLayout)
        // The overrides are built against the resolved layout; when the result is null, initWidget
        // receives an empty map.
        val widgetItemCustomMapping = perItemStyleOverridesReadableMap.applyWidgetItemStyleOverrides(
            nativeWidgetLayout,
            context
        )

        widget.initWidget(
            widgetLayout = nativeWidgetLayout,
            playerStyle = reactWidgetPlayerStyleMap.extractStoriesPlayerStyle(context),
            dataSource = dataSource,
            cachingLevel = cachingLevel,
            title = "Stories-Row: $id",
            widgetDelegate = widgetDelegate,
            shouldOrderWidgetByReadStatus = shouldOrderWidgetByReadStatus,
            perItemStyleOverrides = widgetItemCustomMapping ?: mapOf()
        )

        widget.updateWidgetLayout(nativeWidgetLayout)
    }


    private fun parseWidgetLayout(
        presetWidgetLayout: String?,
        reactWidgetLayout: ReadableMap?
    ): BlazeWidgetLayout {
        // A null or unrecognized preset string falls back to the circles row preset.
        val widgetLayoutPreset = presetWidgetLayout?.asWidgetLayoutPreset()
                                 ?: BlazeWidgetLayout.Presets.StoriesWidget.Row.circles
        // Customizations from the React layout map are layered over the preset; the map itself may
        // be null.
        return reactWidgetLayout.applyWidgetLayoutCustomization(widgetLayoutPreset, context)
    }
}
