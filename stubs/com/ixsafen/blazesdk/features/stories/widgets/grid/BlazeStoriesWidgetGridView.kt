// Stand-in for the video SDK's stories grid widget (not served); see BlazeBaseWidgetView.
package com.ixsafen.blazesdk.features.stories.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

class BlazeStoriesWidgetGridView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    BlazeBaseWidgetView(context, attrs, defStyleAttr, defStyleRes) {

    fun initWidget(
        widgetLayout: BlazeWidgetLayout,
        playerStyle: BlazeStoryPlayerStyle,
        dataSource: BlazeDataSourceType,
        cachingLevel: BlazeCachingLevel,
        title: String,
        widgetDelegate: BlazeWidgetDelegate,
        shouldOrderWidgetByReadStatus: Boolean,
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
    ) = setUp(widgetLayout, playerStyle, dataSource, cachingLevel, title, widgetDelegate, shouldOrderWidgetByReadStatus, perItemStyleOverrides)
}
