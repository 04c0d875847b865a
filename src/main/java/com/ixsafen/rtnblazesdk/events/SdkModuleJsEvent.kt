package com.ixsafen.rtnblazesdk.events

import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.EventParamsBuilder
import com.ixsafen.rtnblazesdk.utils.toReactValue
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Blaze events that have an event name and params that can be sent to React Native. */
sealed interface SdkModuleJsEvent {

    /** Event name. */
    val eventName: String

    /** Mapped event params. */
    val params: WritableMap

    /**
     * Wire keys shared by every event below, kept private so the only way to produce an event name
     * or params key is through one of these event types.
     */
    companion object {
        private const val KEY_PARAM_EVENT_DATA = "eventData"

        /**
         * The string values, not the constant names, are what each event reports as its eventName.
         * Renaming a constant is harmless, but editing a value changes the name the event carries.
         */
        private const val KEY_EVENT_NAME_EVENT_TRIGGERED = "Blaze.onEventTriggered"
        private const val KEY_EVENT_NAME_PLAYER_DID_APPEAR = "Blaze.onPlayerDidAppear"
        private const val KEY_EVENT_NAME_PLAYER_DID_DISMISSED = "Blaze.onPlayerDidDismiss"
        private const val KEY_EVENT_NAME_ERROR_THROWN = "Blaze.onErrorThrown"
        private const val KEY_EVENT_NAME_DATA_LOAD_STARTED = "Blaze.onDataLoadStarted"
        private const val KEY_EVENT_NAME_DATA_LOAD_COMPLETED = "Blaze.onDataLoadComplete"
        private const val KEY_EVENT_NAME_TRIGGER_CTA = "Blaze.onTriggerCTA"
        private const val KEY_EVENT_NAME_TRIGGER_PLAYER_BODY_TEXT_LINK = "Blaze.onTriggerPlayerBodyTextLink"
        private const val KEY_EVENT_NAME_TRIGGER_PLAYER_EVENT_TRIGGERED = "Blaze.onPlayerEventTriggered"
    }

    /**
     * Event, indicating that an analytics event was triggered.
     *
     * @property eventData Properties of the Events.
     */
    data class AnalyticEventTriggered(val eventData: BlazeAnalyticsEvent) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_EVENT_TRIGGERED
        /**
         * Built once in the initializer, so every read of params returns the same map instance.
         * Because params is declared in the body and not the constructor, it is left out of the
         * data class equals, hashCode, toString and copy.
         */
        override val params =
            Arguments.createMap().apply {
                // The analytics payload goes out as a single JSON string under "eventData", not as
                // a nested map, so the receiving side gets text it must parse itself.
                putString(KEY_PARAM_EVENT_DATA, eventData.asJsonString)
            }
    }

    /**
     * Event, indicating that a Blaze player appeared.
     *
     * @property playerType Type of presented player.
     * @property sourceId Player source ID.
     */
    data class PlayerDidAppear(val playerType: BlazePlayerType, val sourceId: String?) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_PLAYER_DID_APPEAR
        /**
         * A null sourceId is passed through unchanged; how it appears in the map is decided by
         * EventParamsBuilder.
         */
        override val params: WritableMap = EventParamsBuilder.buildPlayerDidAppearParams(playerType, sourceId)
    }

    /**
     * Event, indicating that a Blaze player dismissed.
     *
     * @property playerType Type of presented player.
     * @property sourceId Player source ID.
     */
    data class PlayerDidDismiss(val playerType: BlazePlayerType, val sourceId: String?) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_PLAYER_DID_DISMISSED
        override val params: WritableMap = EventParamsBuilder.buildPlayerDidDismissParams(playerType, sourceId)
    }

    /**
     * Event, indicating that error has been thrown.
     *
     * @property error The error data.
     */
    data class ErrorThrown(val error: BlazeResult.Error) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_ERROR_THROWN
        override val params =
            Arguments.createMap().apply {
                // The key "error" is written inline rather than as a companion constant, and the
                // error is flattened to a string by toReactValue.
                putString("error", error.toReactValue())
            }
    }

    /**
     * Event, indicating that started to load data for the player.
     *
     * @property playerType Type of presented player.
     * @property sourceId Player source ID.
     */
    data class DataLoadStarted(val playerType: BlazePlayerType, val sourceId: String?) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_DATA_LOAD_STARTED
        override val params: WritableMap = EventParamsBuilder.buildDataLoadStartedParams(playerType, sourceId)
    }

    /**
     * Event, indicating that finished to load data for the player.
     *
     * @property playerType Type of presented player.
     * @property sourceId Player source ID.
     * @property itemsCount The player's items count.
     * @property result The loading result.
     */
    data class DataLoadCompleted(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val itemsCount: Int,
        val result: BlazeResult<Unit>,
    ) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_DATA_LOAD_COMPLETED
        /**
         * A result and an item count travel together, so a failed load still reports whatever
         * count the caller passed in.
         */
        override val params: WritableMap =
            EventParamsBuilder.buildDataLoadCompletedParams(playerType, sourceId, itemsCount, result)
    }

    /**
     * Event, indicating that a CTA was triggered.
     *
     * @property playerType The type of presented player.
     * @property sourceId The player source ID.
     * @property actionType The CTA element type.
     * @property actionParam CTA link/param depending on [BlazeCTAActionType].
     */
    data class TriggerCTA(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val actionType: BlazeCTAActionType,
        val actionParam: String,
    ) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_TRIGGER_CTA
        override val params: WritableMap =
            EventParamsBuilder.buildTriggerCTAParams(playerType, sourceId, actionType, actionParam)
    }

    /**
     * Event, indicating that a text link of the player body was triggered.
     *
     * @property playerType The type of presented player.
     * @property sourceId The player source ID.
     * @property actionParam Link placed in the text body.
     */
    data class TriggerPlayerBodyTextLink(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val actionParam: String,
    ) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_TRIGGER_PLAYER_BODY_TEXT_LINK
        override val params: WritableMap =
            EventParamsBuilder.buildTriggerPlayerBodyTextLinkParams(playerType, sourceId, actionParam)
    }

    /**
     * Event, indicating that a [BlazePlayerEvent] was triggered.
     *
     * @property playerType The type of presented player.
     * @property sourceId The player source ID.
     * @property event Blaze player event that was triggered.
     */
    data class TriggerPlayerEventTriggered(
        val playerType: BlazePlayerType,
        val sourceId: String?,
        val event: BlazePlayerEvent,
    ) : SdkModuleJsEvent {
        override val eventName: String = KEY_EVENT_NAME_TRIGGER_PLAYER_EVENT_TRIGGERED
        override val params: WritableMap =
            EventParamsBuilder.buildPlayerEventTriggeredParams(playerType, sourceId, event)
    }
}
