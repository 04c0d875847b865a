/*
 * Checks that JS style maps, built with jsMap as the bridge would pass them, become Blaze player
 * styles through the extract* extensions. Each parsed map is laid over the SDK's base() style, so
 * the expected value is base() with only the given fields changed, and equality compares the whole
 * style. The tests also cover null input, which returns the SDK's default object, and empty input,
 * which returns a fresh base. They show that a bad colour drops only itself while an unknown enum
 * drops the whole map, and that the custom Gson reads and writes private fields.
 */
package com.ixsafen.rtnblazesdk

import android.content.Context
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.belravel.nfl.panthers.R
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerBottomComponentsAlignment
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconPositioning
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientEndPositioning
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerTextContentSource
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.rtnblazesdk.utils.extractMomentsPlayerStyle
import com.ixsafen.rtnblazesdk.utils.extractStoriesPlayerStyle
import com.ixsafen.rtnblazesdk.utils.extractVideosPlayerStyle
import com.ixsafen.rtnblazesdk.utils.parsing.createCustomGson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** JS style maps parsed (Gson, enums by their JS value) and merged onto the SDK's base style. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class PlayerStyleParsingTest {
    /**
     * The extractors take this context, for example to turn an image name into a drawable id.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun storiesStyleIsMergedOntoBase() {
        // jsMap stores every number with putDouble, so 20 and 40 arrive as doubles and the parser
        // has to turn them into a float size and a BlazeDp.
        val style = jsMap(
            "backgroundColor" to "#112233",
            "title" to jsMap("textColor" to "#00FF0080", "textSize" to 20),
            "lastUpdate" to jsMap("textCase" to "uppercase"),
            "buttons" to jsMap("mute" to jsMap("width" to 40, "scaleType" to "CENTER_CROP")),
            "chips" to jsMap("live" to jsMap("text" to "NOW", "titlePadding" to jsMap("leading" to 4))),
            "progressBar" to jsMap("progressColor" to "#FF0000"),
        ).extractStoriesPlayerStyle(context)

        val expected = BlazeStoryPlayerStyle.base().apply {
            // A colour with no alpha digits comes out opaque: "#112233" becomes 0xFF112233.
            backgroundColor = 0xFF112233.toInt()
            // The JS colour is read as #RRGGBBAA and stored as ARGB, so "#00FF0080" becomes 0x80
            // followed by 00FF00.
            title.textColor = 0x8000FF00.toInt()
            title.textSize = 20f
            // Enums match by their JS value ("uppercase"), not by the constant's name.
            lastUpdate.textCase = BlazeTextCase.UPPERCASE
            buttons.mute.width = BlazeDp(40)
            // ScaleType is the exception: it is given by the ImageView constant name itself.
            buttons.mute.scaleType = ImageView.ScaleType.CENTER_CROP
            chips.live.text = "NOW"
            // The JS key "titlePadding" with "leading" ends up in padding.start.
            chips.live.padding.start = BlazeDp(4)
            progressBar.progressColor = 0xFFFF0000.toInt()
        }
        // Because the whole style is compared, any field the parser touched beyond those set here
        // fails the test.
        assertEquals(expected, style)
    }

    @Test
    fun momentsStyleIsMergedOntoBase() {
        val style = jsMap(
            "backgroundColor" to "#11223380",
            "headingText" to jsMap("contentSource" to "subtitle"),
            "cta" to jsMap("width" to 200, "icon" to jsMap("iconImage" to jsMap("imageName" to "app_push.xml"), "iconPositioning" to "end")),
            "seekBar" to jsMap("horizontalSpacing" to 8, "playingState" to jsMap("cornerRadius" to 3.7, "isThumbVisible" to true)),
            "footerGradient" to jsMap("endPositioning" to "topOfCta"),
            "bottomComponentsAlignment" to "aboveSeekBar",
        ).extractMomentsPlayerStyle(context)

        val expected = BlazeMomentsPlayerStyle.base().apply {
            // The same reordering applies when alpha is given: "#11223380" becomes 0x80112233.
            backgroundColor = 0x80112233.toInt()
            headingText.contentSource = BlazeMomentsPlayerTextContentSource.SUBTITLE
            cta.width = BlazeDp(200)
            // "app_push.xml" is resolved without its extension to R.drawable.app_push; the third
            // argument stays null.
            cta.icon = BlazeMomentsPlayerCtaIconStyle(R.drawable.app_push, BlazeMomentsPlayerCtaIconPositioning.END, null)
            // The JS key "horizontalSpacing" sets horizontalMargin.
            seekBar.horizontalMargin = BlazeDp(8)
            // A fractional 3.7 becomes BlazeDp(3), so the fraction is cut off rather than rounded.
            seekBar.playingState.cornerRadius = BlazeDp(3)
            seekBar.playingState.isThumbVisible = true
            // The camel-case JS value "topOfCta" selects TOP_OF_CTA.
            footerGradient.endPositioning = BlazeMomentsPlayerFooterGradientEndPositioning.TOP_OF_CTA
            bottomComponentsAlignment = BlazeMomentsPlayerBottomComponentsAlignment.ABOVE_SEEK_BAR
        }
        assertEquals(expected, style)
    }

    @Test
    fun videosStyleStartsFromBaseAndAbsentStylesFromTheDefaults() {
        // An empty map still builds a new style from base() instead of handing back the default
        // instance.
        assertNotSame(BlazeSDK.defaultVideosPlayerStyle, jsMap().extractVideosPlayerStyle(context))
        // Null returns the SDK's default object itself (assertSame), for videos as well as
        // stories.
        assertSame(BlazeSDK.defaultVideosPlayerStyle, null.extractVideosPlayerStyle(context))
        assertSame(BlazeSDK.defaultStoryPlayerStyle, null.extractStoriesPlayerStyle(context))
    }

    @Test
    fun mistakesInAStyleMapAreDropped() {
        // A colour that doesn't parse keeps the base colour.
        val badColour = jsMap("backgroundColor" to "#GG0000", "chips" to jsMap("ad" to jsMap("text" to "AD!"))).extractMomentsPlayerStyle(context)
        // Only the unparsable colour is skipped; the sibling chips.ad.text in the same map still
        // applies.
        assertEquals(BlazeMomentsPlayerStyle.base().apply { chips.ad.text = "AD!" }, badColour)
        // An unknown enum value drops the whole map: the base style is used.
        val badEnum = jsMap("backgroundColor" to "#112233", "playerDisplayMode" to "sideways").extractMomentsPlayerStyle(context)
        // The unknown "sideways" discards the valid backgroundColor as well.
        assertEquals(BlazeMomentsPlayerStyle.base(), badEnum)
    }

    /**
     * The only property is a private val with no accessor, so Gson must reach the field directly.
     */
    private class Named(private val name: String)

    @Test
    fun modelsWithPrivatePropertiesParse() {
        val gson = createCustomGson()
        /**
         * The round trip reads the JSON into the private field and writes the same JSON back out.
         */
        assertEquals("""{"name":"Ann"}""", gson.toJson(gson.fromJson("""{"name":"Ann"}""", Named::class.java)))
    }
}
