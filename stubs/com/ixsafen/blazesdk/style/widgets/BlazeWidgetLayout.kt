// Stand-in for the video SDK's widget layout and item style holders (not served): real data holders.
// A layout is named by its preset and carries the app's customisation as given.
package com.ixsafen.blazesdk.style.widgets

data class BlazeWidgetLayout(val presetName: String, val customization: Map<String, Any?>? = null) {
    object Presets {
        object StoriesWidget {
            object Row {
                val circles = BlazeWidgetLayout("StoriesWidget.Row.circles")
                val horizontalRectangles = BlazeWidgetLayout("StoriesWidget.Row.horizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("StoriesWidget.Row.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("StoriesWidget.Row.singleItemVerticalRectangle")
                val verticalRectangles = BlazeWidgetLayout("StoriesWidget.Row.verticalRectangles")
            }
            object Grid {
                val oneColumnHorizontalRectangles = BlazeWidgetLayout("StoriesWidget.Grid.oneColumnHorizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("StoriesWidget.Grid.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("StoriesWidget.Grid.singleItemVerticalRectangle")
                val threeColumnsHorizontalRectangles = BlazeWidgetLayout("StoriesWidget.Grid.threeColumnsHorizontalRectangles")
                val threeColumnsVerticalRectangles = BlazeWidgetLayout("StoriesWidget.Grid.threeColumnsVerticalRectangles")
                val twoColumnsHorizontalRectangles = BlazeWidgetLayout("StoriesWidget.Grid.twoColumnsHorizontalRectangles")
                val twoColumnsVerticalRectangles = BlazeWidgetLayout("StoriesWidget.Grid.twoColumnsVerticalRectangles")
            }
        }
        object MomentsWidget {
            object Row {
                val horizontalRectangles = BlazeWidgetLayout("MomentsWidget.Row.horizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("MomentsWidget.Row.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("MomentsWidget.Row.singleItemVerticalRectangle")
                val verticalAnimatedThumbnailsRectangles = BlazeWidgetLayout("MomentsWidget.Row.verticalAnimatedThumbnailsRectangles")
                val verticalRectangles = BlazeWidgetLayout("MomentsWidget.Row.verticalRectangles")
            }
            object Grid {
                val oneColumnHorizontalRectangles = BlazeWidgetLayout("MomentsWidget.Grid.oneColumnHorizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("MomentsWidget.Grid.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("MomentsWidget.Grid.singleItemVerticalRectangle")
                val threeColumnsHorizontalRectangles = BlazeWidgetLayout("MomentsWidget.Grid.threeColumnsHorizontalRectangles")
                val threeColumnsVerticalRectangles = BlazeWidgetLayout("MomentsWidget.Grid.threeColumnsVerticalRectangles")
                val twoColumnsHorizontalRectangles = BlazeWidgetLayout("MomentsWidget.Grid.twoColumnsHorizontalRectangles")
                val twoColumnsVerticalRectangles = BlazeWidgetLayout("MomentsWidget.Grid.twoColumnsVerticalRectangles")
            }
        }
        object VideosWidget {
            object Row {
                val horizontalRectangles = BlazeWidgetLayout("VideosWidget.Row.horizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("VideosWidget.Row.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("VideosWidget.Row.singleItemVerticalRectangle")
                val verticalAnimatedThumbnailsRectangles = BlazeWidgetLayout("VideosWidget.Row.verticalAnimatedThumbnailsRectangles")
                val verticalRectangles = BlazeWidgetLayout("VideosWidget.Row.verticalRectangles")
            }
            object Grid {
                val oneColumnHorizontalRectangles = BlazeWidgetLayout("VideosWidget.Grid.oneColumnHorizontalRectangles")
                val singleItemHorizontalRectangle = BlazeWidgetLayout("VideosWidget.Grid.singleItemHorizontalRectangle")
                val singleItemVerticalRectangle = BlazeWidgetLayout("VideosWidget.Grid.singleItemVerticalRectangle")
                val threeColumnsHorizontalRectangles = BlazeWidgetLayout("VideosWidget.Grid.threeColumnsHorizontalRectangles")
                val threeColumnsVerticalRectangles = BlazeWidgetLayout("VideosWidget.Grid.threeColumnsVerticalRectangles")
                val twoColumnsHorizontalRectangles = BlazeWidgetLayout("VideosWidget.Grid.twoColumnsHorizontalRectangles")
                val twoColumnsVerticalRectangles = BlazeWidgetLayout("VideosWidget.Grid.twoColumnsVerticalRectangles")
            }
        }
    }
}

/** Picks the widget items that an override applies to. */
data class BlazeWidgetItemCustomMapping(val key: String)

/** Style values for the matched items, on top of the widget's layout. */
data class BlazeWidgetItemStyleOverrides(val widgetLayout: BlazeWidgetLayout, val values: Map<String, Any?>)
