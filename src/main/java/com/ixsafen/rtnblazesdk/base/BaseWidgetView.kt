/*
 * Links a JS widget component to a native SDK widget in stages. Prop setters only record values.
 * onPropsUpdate, run after each batch, builds the widget once a data source is known; later
 * batches only forward a changed data source. The command helpers decode positional ReadableArray
 * arguments into calls on the subclass's abstract methods. The delegate and onHeightChanged send
 * events back through RCTEventEmitter, addressed by this view's id, and the CTA callback's answer
 * comes from the appOverridesCTAHandling prop.
 */
package com.ixsafen.rtnblazesdk.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.rtnblazesdk.BlazeSdkModuleRepo
import com.ixsafen.rtnblazesdk.utils.EventParamsBuilder
import com.ixsafen.rtnblazesdk.utils.extractCachingLevel
import com.ixsafen.rtnblazesdk.utils.extractDataSource
import com.ixsafen.rtnblazesdk.utils.getBooleanOrNull
import com.ixsafen.rtnblazesdk.utils.isNotEmpty
import com.ixsafen.rtnblazesdk.utils.parsing.toPlainValue
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Host view of one SDK widget. It keeps the props that BlazeWidgetViewManager sets, creates the
 * widget (createNewWidgetView) and hands it the props (callInitWidget) once a prop batch has given
 * a data source, runs the manager's commands on it, and sends the widget's callbacks to JS as
 * direct events of this view.
 */
abstract class BaseWidgetView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BlazeReactSizeFixingFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set once, by onPropsUpdate, and never cleared here. A non-null value means the widget has
     * been created and initialised.
     */
    protected var widgetView: View? = null
        private set
    /**
     * Stays null until a dataSource prop yields one. While it is null, onPropsUpdate does nothing.
     */
    private var dataSourceType: BlazeDataSourceType? = null
    /**
     * Set by subclasses through setNativeWidgetLayout. Until then updateOverrideStylesFromArgs
     * drops its commands, since overrides are built on top of this layout.
     */
    private var nativeWidgetLayout: BlazeWidgetLayout? = null
    /**
     * Null when the prop is absent or gives no level, in which case cachingLevel falls back to
     * BlazeSdkModuleRepo.
     */
    private var reactCachingLevel: BlazeCachingLevel? = null
    /**
     * Returned to the SDK from onTriggerCTA; the CTA event goes to JS either way.
     */
    private var appOverridesCTAHandling = false

    /**
     * These props are stored as received and exposed through getters; this class does not read
     * them itself.
     */
    var presetWidgetLayoutString: String? = null
        private set
    var reactWidgetLayoutStyleMap: ReadableMap? = null
        private set
    var shouldOrderWidgetByReadStatus = false
        private set
    var perItemStyleOverridesReadableMap: ReadableMap? = null
        private set
    var reactWidgetPlayerStyleMap: ReadableMap? = null
        private set

    /** The cachingLevel prop, else the level init set. */
    val cachingLevel: BlazeCachingLevel
        get() = reactCachingLevel ?: BlazeSdkModuleRepo.cachingLevel

    /**
     * onPropsUpdate calls createNewWidgetView and then callInitWidget, once per view. reloadData,
     * updateWidgetDataSource and updateOverrideStyles are reached from the command helpers;
     * updateWidgetDataSource is also called for a later dataSource prop.
     */
    abstract fun createNewWidgetView(): View
    abstract fun callInitWidget(dataSource: BlazeDataSourceType)
    abstract fun reloadData(isSilentRefresh: Boolean)
    abstract fun updateWidgetDataSource(sourceType: BlazeDataSourceType, isSilentRefresh: Boolean)
    abstract fun updateOverrideStyles(
        perItemStyleOverrides: Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>,
        shouldUpdateUi: Boolean
    )
    abstract fun updateWidgetsUi()
    abstract fun play()

    fun setDataSourceTypeFromMap(map: ReadableMap?) {
        // A null map clears the source. onPropsUpdate then returns early, so an existing widget
        // keeps its last source.
        dataSourceType = map?.extractDataSource()
    }

    fun setPresetWidgetLayoutString(value: String?) {
        presetWidgetLayoutString = value
    }

    fun setAppOverridesCTAHandling(value: Boolean) {
        appOverridesCTAHandling = value
    }

    fun setReactWidgetLayoutStyleMap(map: ReadableMap?) {
        reactWidgetLayoutStyleMap = map
    }

    fun setShouldOrderWidgetByReadStatus(value: Boolean) {
        shouldOrderWidgetByReadStatus = value
    }

    fun setPerItemStyleOverridesReadableMap(map: ReadableMap?) {
        perItemStyleOverridesReadableMap = map
    }

    fun setReactCachingLevel(value: String?) {
        // A null value falls back through cachingLevel to the level that init set.
        reactCachingLevel = value?.extractCachingLevel()
    }

    fun setReactWidgetPlayerStyleMap(map: ReadableMap?) {
        reactWidgetPlayerStyleMap = map
    }

    /**
     * Runs after the batch's props are set. The first batch that leaves a data source creates and
     * sets up the widget; a later dataSource prop updates the widget's source.
     */
    fun onPropsUpdate(props: ReactStylesDiffMap) {
        // Without a data source nothing happens, so props set in earlier batches wait in their
        // fields until a batch brings one.
        val dataSource = dataSourceType ?: return
        if (widgetView == null) {
            // The widget is created, sized MATCH_PARENT and added to this host before
            // callInitWidget, so init runs on a view already in the hierarchy.
            widgetView = createNewWidgetView().also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            callInitWidget(dataSource)
        } else if (props.hasKey("dataSource")) {
            updateWidgetDataSource(dataSource, false)
        }
    }

    protected fun setNativeWidgetLayout(layout: BlazeWidgetLayout) {
        nativeWidgetLayout = layout
    }

    // Command args: [isSilentRefresh]
    fun reloadDataFromArgs(args: ReadableArray) {
        // Only a first argument equal to true gives a silent reload. E.g. [true] is silent; [],
        // [false] and a non-boolean first item are not.
        reloadData(args.isNotEmpty() && args.getBooleanOrNull(0) == true)
    }

    // Command args: [dataSource, isSilentRefresh]
    fun updateDataSourceFromArgs(args: ReadableArray) {
        // Returns without a call when the array is empty or its first item yields no data source.
        // The silent flag is false unless the second item is true, e.g. [map] updates
        // non-silently.
        if (!args.isNotEmpty()) return
        val dataSource = args.getMap(0)?.extractDataSource() ?: return
        updateWidgetDataSource(dataSource, args.size() > 1 && args.getBooleanOrNull(1) == true)
    }

    // Command args: [perItemStyleOverrides, shouldUpdateUi]
    fun updateOverrideStylesFromArgs(args: ReadableArray) {
        if (!args.isNotEmpty()) return
        // Needs the layout a subclass registered; without one the command is dropped.
        val layout = nativeWidgetLayout ?: return
        val overrides = applyWidgetItemStyleOverrides(args.getMap(0), layout, context)
        // A map that gives no overrides still reaches the subclass, as an empty map. The
        // shouldUpdateUi flag follows the same rule as the silent flags above.
        updateOverrideStyles(overrides ?: emptyMap(), args.size() > 1 && args.getBooleanOrNull(1) == true)
    }

    /** One override per key of the JS map, its values on top of the widget's layout; null when none. */
    @Suppress("UNUSED_PARAMETER")
    protected fun applyWidgetItemStyleOverrides(
        map: ReadableMap?,
        widgetLayout: BlazeWidgetLayout,
        context: Context
    ): Map<BlazeWidgetItemCustomMapping, BlazeWidgetItemStyleOverrides>? {
        // Keys become the mapping names. Entries whose value is not itself a map are dropped, so
        // {"a": {...}, "b": 3} gives one override, for "a".
        @Suppress("UNCHECKED_CAST")
        val overrides = (map?.toPlainValue() as Map<String, Any?>?).orEmpty().mapNotNull { (key, value) ->
            (value as? Map<String, Any?>)?.let { BlazeWidgetItemCustomMapping(key) to BlazeWidgetItemStyleOverrides(widgetLayout, it) }
        }
        // An empty result becomes null; updateOverrideStylesFromArgs turns that back into an empty
        // map.
        return overrides.takeIf { it.isNotEmpty() }?.toMap()
    }

    /**
     * This receiver form compiles to the same JVM parameters as the three-argument function above.
     * The JvmName gives it a distinct JVM name so the two do not clash.
     */
    @JvmName("applyWidgetItemStyleOverridesOfMap")
    protected fun ReadableMap?.applyWidgetItemStyleOverrides(widgetLayout: BlazeWidgetLayout, context: Context) =
        applyWidgetItemStyleOverrides(this, widgetLayout, context)

    /** The preset with the JS layout map as its customisation; the preset alone without one. */
    @Suppress("UNUSED_PARAMETER")
    protected fun applyWidgetLayoutCustomization(
        map: ReadableMap?,
        preset: BlazeWidgetLayout,
        context: Context
    ): BlazeWidgetLayout {
        // The whole JS map, converted to plain values, becomes the preset copy's customization; a
        // null map returns the preset unchanged.
        @Suppress("UNCHECKED_CAST")
        return map?.let { preset.copy(customization = it.toPlainValue() as Map<String, Any?>) } ?: preset
    }

    /**
     * JvmName for the same reason as the override helper: the extension and the three-argument
     * form would otherwise share one JVM signature.
     */
    @JvmName("applyWidgetLayoutCustomizationOfMap")
    protected fun ReadableMap?.applyWidgetLayoutCustomization(preset: BlazeWidgetLayout, context: Context) =
        applyWidgetLayoutCustomization(this, preset, context)

    override fun onHeightChanged(height: Int) {
        // The parent layout calls this hook; the new height goes to JS in pixels as given, under
        // the key "height".
        sendEvent("Blaze.WidgetHeightChangedEvent", Arguments.createMap().apply { putInt("height", height) })
    }

    /**
     * The cast requires a ThemedReactContext, the context React Native view managers create their
     * views with; any other context would throw ClassCastException. Each event targets this view's
     * id.
     */
    private fun sendEvent(name: String, params: WritableMap) {
        (context as ThemedReactContext).reactApplicationContext
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, name, params)
    }

    /**
     * Each callback sends exactly one event to JS, with params from EventParamsBuilder; only the
     * CTA and body-text-link callbacks return a value to the SDK.
     */
    protected val widgetDelegate = object : BlazeWidgetDelegate {
        override fun onTriggerCTA(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionType: BlazeCTAActionType,
            actionParam: String
        ): Boolean {
            sendEvent(
                "Blaze.WidgetCTAClickEvent",
                EventParamsBuilder.buildTriggerCTAParams(playerType, sourceId, actionType, actionParam)
            )
            // The SDK receives the appOverridesCTAHandling prop as the answer, which stays false
            // unless JS set it.
            return appOverridesCTAHandling
        }

        override fun onTriggerPlayerBodyTextLink(
            playerType: BlazePlayerType,
            sourceId: String?,
            actionParam: String
        ): BlazeLinkActionHandleType {
            sendEvent(
                "Blaze.WidgetOnTriggerPlayerBodyTextLinkEvent",
                EventParamsBuilder.buildTriggerPlayerBodyTextLinkParams(playerType, sourceId, actionParam)
            )
            // Body-text links are always answered with DEEPLINK, whatever JS does with the event.
            return BlazeLinkActionHandleType.DEEPLINK
        }

        override fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?) =
            sendEvent("Blaze.WidgetPlayerDidAppearEvent", EventParamsBuilder.buildPlayerDidAppearParams(playerType, sourceId))

        override fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?) =
            sendEvent("Blaze.WidgetPlayerDismissedEvent", EventParamsBuilder.buildPlayerDidDismissParams(playerType, sourceId))

        override fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?) =
            sendEvent("Blaze.WidgetDataLoadStartedEvent", EventParamsBuilder.buildDataLoadStartedParams(playerType, sourceId))

        override fun onDataLoadComplete(
            playerType: BlazePlayerType,
            sourceId: String?,
            itemsCount: Int,
            result: BlazeResult<Unit>
        ) = sendEvent(
            "Blaze.WidgetDataLoadCompletedEvent",
            EventParamsBuilder.buildDataLoadCompletedParams(playerType, sourceId, itemsCount, result)
        )

        override fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent) =
            sendEvent(
                "Blaze.WidgetOnPlayerEventTriggered",
                EventParamsBuilder.buildPlayerEventTriggeredParams(playerType, sourceId, event)
            )

        // This is the only callback without a player type, so its params carry only the source and
        // item.
        override fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String?) =
            sendEvent("Blaze.WidgetItemClickedEvent", EventParamsBuilder.buildWidgetItemClickedParams(sourceId, itemId, itemTitle))
    }
}
