/*
 * Bridges React Native props, commands and events to a generic widget view by forwarding each one
 * to a method on that view. JS sends commands by name, getCommandsMap turns each name into an
 * integer id, and receiveCommand dispatches on that id. Props reach the view through the
 * @ReactProp setters, followed by a hook after each property batch. The event map ties native
 * event names to the JS callback names React listens on.
 */
package com.ixsafen.rtnblazesdk.base

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * Subclasses must still provide the SimpleViewManager view factory and name. The suppressed
 * diagnostics concern JVM signature clashes with inherited members.
 */
@Suppress("CONFLICTING_JVM_DECLARATION", "ACCIDENTAL_OVERRIDE")
abstract class BlazeWidgetViewManager<TWidget : BaseWidgetView>(context: ReactApplicationContext) :
    SimpleViewManager<TWidget>() {

    companion object {
        const val KEY_EVENT_REGISTRATION_NAME = "registrationName"
        const val COMMAND_RELOAD_DATA = "reloadData"
        const val COMMAND_UPDATE_DATA_SOURCE = "updateDataSource"
        const val COMMAND_PLAY_WIDGET = "play"
        const val COMMAND_UPDATE_OVERRIDE_STYLES = "updateOverrideStyles"
        const val COMMAND_UPDATE_WIDGETS_UI = "updateWidgetsUi"

        /**
         * Each id must agree with its name in getCommandsMap and its branch in receiveCommand. An
         * id outside 0 to 4 matches no branch and does nothing.
         */
        const val COMMAND_RELOAD_DATA_ID = 0
        const val COMMAND_UPDATE_DATA_SOURCE_ID = 1
        const val COMMAND_PLAY_WIDGET_ID = 2
        const val COMMAND_UPDATE_OVERRIDE_STYLES_ID = 3
        const val COMMAND_UPDATE_WIDGETS_UI_ID = 4
    }

    /**
     * Commands that read arguments are skipped silently when args is null. The play and
     * updateWidgetsUi commands ignore args completely.
     */
    override fun receiveCommand(view: TWidget, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            COMMAND_RELOAD_DATA_ID -> {
                if (args != null) view.reloadDataFromArgs(args)
            }

            COMMAND_UPDATE_DATA_SOURCE_ID -> {
                if (args != null) view.updateDataSourceFromArgs(args)
            }

            COMMAND_PLAY_WIDGET_ID -> {
                view.play()
            }

            COMMAND_UPDATE_OVERRIDE_STYLES_ID -> {
                if (args != null) view.updateOverrideStylesFromArgs(args)
            }

            COMMAND_UPDATE_WIDGETS_UI_ID -> {
                view.updateWidgetsUi()
            }
        }
    }

    /**
     * Keys are native event names emitted by the view, and each one maps to the JS callback prop
     * that receives it. For example, Blaze.WidgetHeightChangedEvent reaches
     * onHeightChangedInternal. Renaming either side alone stops that event from being delivered.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return mapOf(
            "Blaze.WidgetDataLoadStartedEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onWidgetDataLoadStartedInternal"
            ),
            "Blaze.WidgetDataLoadCompletedEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onWidgetDataLoadCompletedInternal"
            ),
            "Blaze.WidgetPlayerDidAppearEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onWidgetPlayerDidAppearInternal"
            ),
            "Blaze.WidgetPlayerDismissedEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onWidgetPlayerDismissedInternal"
            ),
            "Blaze.WidgetItemClickedEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onItemClickedInternal"
            ),
            "Blaze.WidgetCTAClickEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onTriggerCTAInternal"
            ),
            "Blaze.WidgetOnTriggerPlayerBodyTextLinkEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onTriggerPlayerBodyTextLinkInternal"
            ),
            "Blaze.WidgetOnPlayerEventTriggered" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onPlayerEventTriggeredInternal"
            ),
            "Blaze.WidgetHeightChangedEvent" to mapOf(
                KEY_EVENT_REGISTRATION_NAME to "onHeightChangedInternal"
            )
        )
    }

    /**
     * Builds a new map on each call. For example, JS sends "play", which resolves to 2, and
     * receiveCommand then calls view.play().
     */
    override fun getCommandsMap(): MutableMap<String, Int> {
        return mutableMapOf(
            COMMAND_RELOAD_DATA to COMMAND_RELOAD_DATA_ID,
            COMMAND_UPDATE_DATA_SOURCE to COMMAND_UPDATE_DATA_SOURCE_ID,
            COMMAND_PLAY_WIDGET to COMMAND_PLAY_WIDGET_ID,
            COMMAND_UPDATE_OVERRIDE_STYLES to COMMAND_UPDATE_OVERRIDE_STYLES_ID,
            COMMAND_UPDATE_WIDGETS_UI to COMMAND_UPDATE_WIDGETS_UI_ID
        )
    }

    override fun updateProperties(viewToUpdate: TWidget, props: ReactStylesDiffMap) {
        super.updateProperties(viewToUpdate, props)
        viewToUpdate.onPropsUpdate(props)
    }

    /**
     * When JS unsets a nullable prop, null is passed straight through, and the view decides what
     * null means.
     */
    @ReactProp(name = "dataSource")
    fun setDataSource(view: TWidget, value: ReadableMap?) {
        view.setDataSourceTypeFromMap(value)
    }

    @ReactProp(name = "presetWidgetLayout")
    fun setPresetWidgetLayout(view: TWidget, value: String?) {
        view.setPresetWidgetLayoutString(value)
    }

    /**
     * A boolean prop receives false, the ReactProp default, when JS removes it.
     */
    @ReactProp(name = "appOverridesCTAHandling")
    fun setAppOverridesCTAHandling(view: TWidget, value: Boolean) {
        view.setAppOverridesCTAHandling(value)
    }

    @ReactProp(name = "blazeWidgetLayout")
    fun setBlazeWidgetLayout(view: TWidget, value: ReadableMap?) {
        view.setReactWidgetLayoutStyleMap(value)
    }

    @ReactProp(name = "shouldOrderWidgetByReadStatus")
    fun setShouldOrderWidgetByReadStatus(view: TWidget, value: Boolean) {
        view.setShouldOrderWidgetByReadStatus(value)
    }

    @ReactProp(name = "perItemStyleOverridesInternal")
    fun setPerItemStyleOverrides(view: TWidget, value: ReadableMap?) {
        view.setPerItemStyleOverridesReadableMap(value)
    }

    @ReactProp(name = "cachingLevel")
    fun setCachingLevel(view: TWidget, value: String?) {
        view.setReactCachingLevel(value)
    }

    @ReactProp(name = "playerStyle")
    fun setPlayerStyle(view: TWidget, value: ReadableMap?) {
        view.setReactWidgetPlayerStyleMap(value)
    }

    /**
     * The cast requires every TWidget to extend BlazeReactSizeFixingFrameLayout, and it throws
     * ClassCastException otherwise. The new flag only takes effect at the view's next
     * requestLayout.
     */
    @ReactProp(name = "isEmbeddedInScrollView")
    fun setIsEmbeddedInScrollView(view: TWidget, value: Boolean) {
        (view as BlazeReactSizeFixingFrameLayout).isEmbeddedInScrollView = value
    }
}
