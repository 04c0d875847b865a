// Stand-in for the video SDK's moments row widget (not served); see BlazeBaseWidgetView.
package com.ixsafen.blazesdk.features.moments.widgets.row

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

class BlazeMomentsWidgetRowView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    BlazeBaseWidgetView(context, attrs, defStyleAttr, defStyleRes) {

    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: BlazeMomentsPlayerStyle,
        dataSourceType: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        widgetPluginName: String,
        shouldOrderWidgetByReadStatus: Boolean,
        widgetDelegate: BlazeWidgetDelegate,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) = setUp(widgetLayout, playerStyle, dataSourceType, cachingLevel, widgetPluginName, widgetDelegate, shouldOrderWidgetByReadStatus, perItemStyleOverrides)
}
