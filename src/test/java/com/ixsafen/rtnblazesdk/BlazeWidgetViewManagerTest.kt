/*
 * Drives all six widget view managers from BlazeSdkPackage the way the RN host does: createView
 * with a view tag, updateProperties with a ReactStylesDiffMap of JS props, receiveCommand by
 * numeric id, and delegate callbacks that come back as view events on the host. Each
 * BaseWidgetView holds its Blaze widget as child 0, created only once the props include a
 * dataSource. The expected list pairs each manager index with its name, widget title prefix and
 * default preset, and index / 2 selects the content family: stories, moments or videos.
 */
package com.ixsafen.rtnblazesdk

import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.widgets.BlazeBaseWidgetView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemCustomMapping
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemStyleOverrides
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout.Presets
import com.ixsafen.rtnblazesdk.base.BaseWidgetView
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The six widget managers as the RN host drives them: props, commands by id, view events. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BlazeWidgetViewManagerTest {
    private val host = RnHostContext(ApplicationProvider.getApplicationContext())
    /**
     * ThemedReactContext wraps the host as both the base context and the React context, which is
     * the context createView takes.
     */
    private val themedContext = ThemedReactContext(host, host)

    /**
     * The cast is unchecked; it lets one loop drive every manager through the same BaseWidgetView
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    private val managers = BlazeSdkPackage().createViewManagers(host).map { it as BlazeWidgetViewManager<BaseWidgetView> }

    /** Name, title of its widget and preset used without a presetWidgetLayout prop, for each manager. */
    private val expected = listOf(
        Triple("RTNBlazeStoriesRowView", "Stories-Row", Presets.StoriesWidget.Row.circles),
        Triple("RTNBlazeStoriesGridView", "Stories-Grid", Presets.StoriesWidget.Grid.twoColumnsVerticalRectangles),
        Triple("RTNBlazeMomentsRowView", "Moments-Row", Presets.MomentsWidget.Row.verticalRectangles),
        Triple("RTNBlazeMomentsGridView", "Moments-Grid", Presets.MomentsWidget.Grid.twoColumnsVerticalRectangles),
        Triple("RTNBlazeVideosRowView", "Videos-Row", Presets.VideosWidget.Row.horizontalRectangles),
        Triple("RTNBlazeVideosGridView", "Videos-Grid", Presets.VideosWidget.Grid.twoColumnsHorizontalRectangles),
    )

    /**
     * Tags run from 100 to 105, so each view's tag is distinct and reappears in its widget title
     * and in its events' view ids.
     */
    private fun create(index: Int): BaseWidgetView =
        managers[index].createView(100 + index, themedContext, null, null, null)

    /**
     * Fails with a cast exception or returns null child access if no widget has been created yet,
     * so it is only called after a dataSource prop.
     */
    private fun BaseWidgetView.widget() = getChildAt(0) as BlazeBaseWidgetView

    @Test
    fun propsSetUpEachWidget() {
        assertEquals(expected.map { it.first }, managers.map { it.name })
        managers.forEachIndexed { index, manager ->
            val view = create(index)
            // A caching level alone creates no widget: childCount stays 0 until a dataSource
            // arrives.
            manager.updateProperties(view, ReactStylesDiffMap(jsMap("cachingLevel" to "LOW")))
            assertEquals(0, view.childCount)

            manager.updateProperties(
                view, ReactStylesDiffMap(
                    jsMap(
                        "dataSource" to jsMap("labels" to "top"),
                        "shouldOrderWidgetByReadStatus" to true,
                        "blazeWidgetLayout" to jsMap("columns" to 3),
                        "perItemStyleOverridesInternal" to jsMap("live" to jsMap("borderColor" to "#FF0000")),
                        "playerStyle" to jsMap("backgroundColor" to "#00FF00"),
                        "isEmbeddedInScrollView" to true,
                    )
                )
            )
            // The widget created here also carries cachingLevel LOW from the first update, which
            // shows that earlier props are kept and applied once the widget exists.
            val widget = view.widget()
            // blazeWidgetLayout is stored as customization on the manager's default preset, with
            // numbers as Doubles: columns 3 becomes 3.0.
            val layout = expected[index].third.copy(customization = mapOf("columns" to 3.0))
            // For index 0 this expects "Stories-Row: 100".
            assertEquals("${expected[index].second}: ${100 + index}", widget.title)
            assertEquals(layout, widget.widgetLayout)
            assertEquals(BlazeDataSourceType(mapOf("labels" to "top")), widget.dataSource)
            assertEquals(BlazeCachingLevel.LOW, widget.cachingLevel)
            assertTrue(widget.shouldOrderWidgetByReadStatus)
            assertTrue(view.isEmbeddedInScrollView)
            // The key "live" becomes a BlazeWidgetItemCustomMapping whose overrides hold the
            // widget's layout and the raw style map.
            assertEquals(
                mapOf(BlazeWidgetItemCustomMapping("live") to BlazeWidgetItemStyleOverrides(layout, mapOf("borderColor" to "#FF0000"))),
                widget.perItemStyleOverrides
            )
            val style = widget.playerStyle
            // Indices 0 and 1 are stories and 2 and 3 are moments, and for these the background
            // color is checked; for 4 and 5 only the videos style type is checked.
            when (index / 2) {
                0 -> assertEquals(0xFF00FF00.toInt(), (style as BlazeStoryPlayerStyle).backgroundColor)
                1 -> assertEquals(0xFF00FF00.toInt(), (style as BlazeMomentsPlayerStyle).backgroundColor)
                else -> assertTrue(style is BlazeVideosPlayerStyle)
            }
        }
    }

    @Test
    fun presetAndCachingLevelFallBack() {
        // Per the assertion below, a cachingLevel prop of NONE is not kept; the widget takes
        // EXTREME from BlazeSdkModuleRepo instead.
        BlazeSdkModuleRepo.setCachingLevel(BlazeCachingLevel.EXTREME)
        val view = create(0)
        managers[0].updateProperties(
            view, ReactStylesDiffMap(jsMap("dataSource" to jsMap("ids" to "a"), "presetWidgetLayout" to "StoriesWidget.Row.verticalRectangles", "cachingLevel" to "NONE"))
        )
        // The dotted preset name selects the matching Presets entry in place of the manager's
        // default.
        assertEquals(Presets.StoriesWidget.Row.verticalRectangles, view.widget().widgetLayout)
        assertEquals(BlazeCachingLevel.EXTREME, view.widget().cachingLevel)
        val unknown = create(4)
        // An unknown preset name falls back to the manager's default, here the horizontal
        // rectangles for index 4.
        managers[4].updateProperties(unknown, ReactStylesDiffMap(jsMap("dataSource" to jsMap("ids" to "a"), "presetWidgetLayout" to "Nope")))
        assertEquals(Presets.VideosWidget.Row.horizontalRectangles, unknown.widget().widgetLayout)
    }

    @Test
    fun commandsRunOnEachWidget() {
        managers.forEachIndexed { index, manager ->
            val view = create(index)
            manager.updateProperties(view, ReactStylesDiffMap(jsMap("dataSource" to jsMap("labels" to "top"))))
            val widget = view.widget()

            // Taken together, the five commands must produce two reloads (true, then false), the
            // new data source, a playing widget, only "ad" among the overrides, and two UI
            // updates. Command 4 takes null arguments.
            manager.receiveCommand(view, 0, JavaOnlyArray.of(true))
            manager.receiveCommand(view, 1, JavaOnlyArray.of(jsMap("labels" to "new"), false))
            manager.receiveCommand(view, 2, JavaOnlyArray())
            manager.receiveCommand(view, 3, JavaOnlyArray.of(jsMap("ad" to jsMap("hidden" to true)), true))
            manager.receiveCommand(view, 4, null)

            assertEquals(listOf(true, false), widget.reloads)
            assertEquals(BlazeDataSourceType(mapOf("labels" to "new")), widget.dataSource)
            assertTrue(widget.isPlaying)
            assertEquals(listOf(BlazeWidgetItemCustomMapping("ad")), widget.perItemStyleOverrides.keys.toList())
            assertEquals(2, widget.uiUpdates)
        }
    }

    @Test
    fun widgetCallbacksReachJsAsViewEvents() {
        managers.forEachIndexed { index, manager ->
            host.events.clear()
            val view = create(index)
            manager.updateProperties(view, ReactStylesDiffMap(jsMap("dataSource" to jsMap("labels" to "top"), "appOverridesCTAHandling" to true)))
            val delegate = view.widget().delegate!!

            delegate.onDataLoadStarted(BlazePlayerType.STORIES, "src")
            delegate.onDataLoadComplete(BlazePlayerType.STORIES, "src", 4, BlazeResult.Success(Unit))
            delegate.onPlayerDidAppear(BlazePlayerType.STORIES, "src")
            delegate.onPlayerDidDismiss(BlazePlayerType.STORIES, "src")
            delegate.onItemClicked("src", "item-1", "First")
            // appOverridesCTAHandling true in the props makes the widget delegate's onTriggerCTA
            // return true.
            assertTrue(delegate.onTriggerCTA(BlazePlayerType.STORIES, "src", BlazeCTAActionType.WEB, "https://x"))
            delegate.onTriggerPlayerBodyTextLink(BlazePlayerType.STORIES, "src", "https://y")
            delegate.onPlayerEventTriggered(BlazePlayerType.MOMENTS, "src", BlazePlayerEvent.OnMomentStart(BlazePlayerEvent.OnMomentStart.Params("m1")))
            // The height change comes from the view, not the delegate, and is the ninth event.
            view.onHeightChanged(120)

            // Eight delegate calls plus one height change give nine events, one per exported event
            // key, in the keys' order.
            assertEquals(manager.exportedCustomDirectEventTypeConstants.keys.toList(), host.events.map { it.name })
            assertTrue(host.events.all { it.viewId == 100 + index })
            // onItemClicked sends the source id, the item id and the item title.
            assertEquals(mapOf("sourceId" to "src", "widgetItemId" to "item-1", "widgetItemTitle" to "First"), host.events[4].params!!.toHashMap())
            // The height 120 arrives as a double.
            assertEquals(120.0, host.events[8].params!!.getDouble("height"), 0.0)
        }
    }
}
