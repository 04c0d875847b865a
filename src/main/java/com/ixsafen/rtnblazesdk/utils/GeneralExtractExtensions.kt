/*
 * Translates between strings that cross the React Native bridge and Blaze SDK types. Two functions
 * parse incoming strings into a caching level or a widget layout preset, and one turns a CTA
 * action type into the outgoing label that buildTriggerCTAParams writes under the "actionType"
 * key. Parsing matches the whole string exactly and is case-sensitive, so "default", " LOW" or any
 * preset path not listed yields null, and callers must decide what null means. Caching levels are
 * read from their upper-case names, and presets from dotted paths such as
 * "StoriesWidget.Row.circles". The functions hold no state and can be called in any order.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout

/**
 * Extension function to extract [BlazeCachingLevel] from a String.
 */
internal fun String.extractCachingLevel(): BlazeCachingLevel? = when (this) {
    "DEFAULT" -> BlazeCachingLevel.DEFAULT
    "EXTREME" -> BlazeCachingLevel.EXTREME
    "LOW" -> BlazeCachingLevel.LOW
    "HIGH" -> BlazeCachingLevel.HIGH
    else -> null
}

/**
 * Extension function to map [BlazeCTAActionType] to React string.
 */
internal fun BlazeCTAActionType.mapToReact(): String =
    when (this) {
        // The when names every constant and has no else branch, so it is exhaustive and the result
        // is never null. If BlazeCTAActionType gains a constant, this function stops compiling
        // until a label is added here. The labels are not the enum names: DEEPLINK becomes
        // "Deeplink", so React-side code that compares the "actionType" field must use these exact
        // mixed-case strings.
        BlazeCTAActionType.DEEPLINK -> "Deeplink"
        // For example, a WEB action yields "Web", which is written next to its actionParam in the
        // trigger CTA map. This mapping only goes outward. No function in this file parses "Web"
        // back into BlazeCTAActionType, unlike the caching-level and preset parsers, which read
        // strings in the other direction and expect names in a different case style.
        BlazeCTAActionType.WEB -> "Web"
    }

/**
 * Extension function to extract [BlazeWidgetLayout.Presets] from a String.
 */
internal fun String.asWidgetLayoutPreset(): BlazeWidgetLayout? =
    when (this) {
        "MomentsWidget.Grid.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.singleItemHorizontalRectangle
        "MomentsWidget.Grid.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.singleItemVerticalRectangle
        "VideosWidget.Grid.twoColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsVerticalRectangles
        "StoriesWidget.Row.horizontalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Row.horizontalRectangles
        "MomentsWidget.Row.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.MomentsWidget.Row.singleItemVerticalRectangle
        "MomentsWidget.Grid.threeColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.threeColumnsHorizontalRectangles
        "VideosWidget.Grid.twoColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles
        "StoriesWidget.Grid.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.singleItemVerticalRectangle
        "VideosWidget.Grid.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.singleItemVerticalRectangle
        "StoriesWidget.Grid.oneColumnHorizontalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.oneColumnHorizontalRectangles
        "StoriesWidget.Grid.threeColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.threeColumnsHorizontalRectangles
        "StoriesWidget.Row.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.StoriesWidget.Row.singleItemHorizontalRectangle
        "VideosWidget.Grid.threeColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.threeColumnsHorizontalRectangles
        "StoriesWidget.Row.verticalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Row.verticalRectangles
        "VideosWidget.Grid.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.singleItemHorizontalRectangle
        "VideosWidget.Row.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.VideosWidget.Row.singleItemVerticalRectangle
        "VideosWidget.Grid.threeColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.threeColumnsVerticalRectangles
        "MomentsWidget.Grid.twoColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsHorizontalRectangles
        "StoriesWidget.Grid.twoColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles
        "StoriesWidget.Grid.twoColumnsHorizontalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.twoColumnsHorizontalRectangles
        "MomentsWidget.Grid.oneColumnHorizontalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.oneColumnHorizontalRectangles
        "MomentsWidget.Row.verticalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Row.verticalRectangles
        "StoriesWidget.Row.circles" -> BlazeWidgetLayout.Presets.StoriesWidget.Row.circles
        "MomentsWidget.Row.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.MomentsWidget.Row.singleItemHorizontalRectangle
        "VideosWidget.Row.verticalAnimatedThumbnailsRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Row.verticalAnimatedThumbnailsRectangles
        "MomentsWidget.Grid.threeColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.threeColumnsVerticalRectangles
        "StoriesWidget.Grid.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.singleItemHorizontalRectangle
        "StoriesWidget.Grid.threeColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.StoriesWidget.Grid.threeColumnsVerticalRectangles
        "MomentsWidget.Row.verticalAnimatedThumbnailsRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Row.verticalAnimatedThumbnailsRectangles
        "VideosWidget.Grid.oneColumnHorizontalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Grid.oneColumnHorizontalRectangles
        "VideosWidget.Row.singleItemHorizontalRectangle" -> BlazeWidgetLayout.Presets.VideosWidget.Row.singleItemHorizontalRectangle
        "VideosWidget.Row.horizontalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Row.horizontalRectangles
        "MomentsWidget.Row.horizontalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Row.horizontalRectangles
        "StoriesWidget.Row.singleItemVerticalRectangle" -> BlazeWidgetLayout.Presets.StoriesWidget.Row.singleItemVerticalRectangle
        "VideosWidget.Row.verticalRectangles" -> BlazeWidgetLayout.Presets.VideosWidget.Row.verticalRectangles
        "MomentsWidget.Grid.twoColumnsVerticalRectangles" -> BlazeWidgetLayout.Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles
        else -> null
    }
