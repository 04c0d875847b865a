package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Utility object for building event parameters.
 */
internal object EventParamsBuilder {
    /**
     * Exhaustive `when` with no else branch, so a new BlazePlayerType constant will not compile
     * until it gets a string here. These strings are the "playerType" value in every map below, so
     * renaming one changes what listeners compare against.
     */
    fun BlazePlayerType.mapToReact(): String = when (this) {
        BlazePlayerType.MOMENTS -> "Moments"
        BlazePlayerType.STORIES -> "Stories"
        BlazePlayerType.VIDEOS -> "Videos"
    }

    /**
     * Builds the writable map for data load started event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @return WritableMap with formatted event data.
     */
    fun buildDataLoadStartedParams(
        playerType: BlazePlayerType,
        sourceId: String?,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            // sourceId is nullable and is passed through as is, so the key is written even when
            // there is no source. Listeners should expect a null value, not a missing key.
            putString(
                "sourceId",
                sourceId,
            )
        }

    /**
     * Builds the writable map for data load completed event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @param itemsCount Number of loaded items.
     * @param result BlazeResult to handle error if present.
     * @return WritableMap with formatted event data.
     */
    fun buildDataLoadCompletedParams(
        playerType: BlazePlayerType,
        sourceId: String?,
        itemsCount: Int,
        result: BlazeResult<Unit>?,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
            // itemsCount is written on every call, even when result is an error, so a count alone
            // does not mean the load succeeded.
            putInt(
                "itemsCount",
                itemsCount,
            )
            // "error" is added only for BlazeResult.Error. On success or a null result the key is
            // absent, so listeners must test whether it is present rather than whether it is null.
            if (result is BlazeResult.Error) {
                putString(
                    "error",
                    result.toReactValue(),
                )
            }
        }

    /**
     * Builds the writable map for player did appear event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @return WritableMap with formatted event data.
     */
    fun buildPlayerDidAppearParams(
        playerType: BlazePlayerType,
        sourceId: String?,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
        }

    /**
     * Builds the writable map for player did dismiss event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @return WritableMap with formatted event data.
     */
    fun buildPlayerDidDismissParams(
        playerType: BlazePlayerType,
        sourceId: String?,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
        }

    /**
     * Builds the writable map for trigger CTA event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @param actionType The CTA action type.
     * @param actionParam The CTA action param.
     * @return WritableMap with formatted event data.
     */
    fun buildTriggerCTAParams(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionType: BlazeCTAActionType,
        actionParam: String,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
            // This resolves to the top-level BlazeCTAActionType.mapToReact in this package. The
            // member above applies only to BlazePlayerType, and Kotlin picks between them by
            // receiver type.
            putString(
                "actionType",
                actionType.mapToReact(),
            )
            putString(
                "actionParam",
                actionParam,
            )
        }

    /**
     * Builds the writable map for trigger player body text link event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @param actionParam The action param.
     * @return WritableMap with formatted event data.
     */
    fun buildTriggerPlayerBodyTextLinkParams(
        playerType: BlazePlayerType,
        sourceId: String?,
        actionParam: String,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
            putString(
                "actionParam",
                actionParam,
            )
        }

    /**
     * Builds the writable map for player event triggered event.
     * @param playerType The Blaze player type.
     * @param sourceId Optional source ID.
     * @param event The BlazePlayerEvent.
     * @return WritableMap with formatted event data.
     */
    fun buildPlayerEventTriggeredParams(
        playerType: BlazePlayerType,
        sourceId: String?,
        event: BlazePlayerEvent,
    ): WritableMap =
        Arguments.createMap().apply {
            putString(
                "playerType",
                playerType.mapToReact(),
            )
            putString(
                "sourceId",
                sourceId,
            )
            putString(
                "playerEventType",
                event.toReactEventType(),
            )
            // Both event fields come from extensions on BlazePlayerEvent and are stored with
            // putString, so the params arrive as a single string, not a nested map.
            putString(
                "playerEventParams",
                event.toReactEventParams(),
            )
        }

    /**
     * Builds the writable map for widget item clicked event.
     * @param sourceId The widget source ID.
     * @param widgetItemId The clicked widget item ID.
     * @param widgetItemTitle The clicked widget item title.
     * @return WritableMap with formatted event data.
     */
    fun buildWidgetItemClickedParams(
        sourceId: String?,
        widgetItemId: String,
        widgetItemTitle: String?,
    ): WritableMap =
        Arguments.createMap().apply {
            // Unlike every other builder here, this map has no "playerType" key. Only widgetItemId
            // is non-null; sourceId and widgetItemTitle may be null.
            putString(
                "sourceId",
                sourceId,
            )
            putString(
                "widgetItemId",
                widgetItemId,
            )
            putString(
                "widgetItemTitle",
                widgetItemTitle,
            )
        }
}
