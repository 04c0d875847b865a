// Stand-in for the video SDK's videos grid widget (not served); see BlazeBaseWidgetView.
package com.ixsafen.blazesdk.features.videos.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

class BlazeVideosWidgetGridView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    BlazeBaseWidgetView(context, attrs, defStyleAttr, defStyleRes) {

    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        widgetStyle: BlazeVideosPlayerStyle,
        widgetDataSource: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetTitle: String,
        delegate: BlazeWidgetDelegate,
        shouldOrderWidgetByReadStatus: Boolean,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) = setUp(widgetLayout, widgetStyle, widgetDataSource, cachingLevel, widgetTitle, delegate, shouldOrderWidgetByReadStatus, perItemStyleOverrides)
}
