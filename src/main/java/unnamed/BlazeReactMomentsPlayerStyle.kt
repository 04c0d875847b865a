/*
 * Describes the moments player's style as data classes and enums for Gson to fill from the JS
 * side's JSON, nested from the player style through its sections down to the shared parts in
 * BlazeReactCommonStyles. Each enum keeps a camel-case rawValue and maps to the SDK enum in
 * mapToBlazeEnumClass by looking up its own constant name, so the names on both sides must match
 * or valueOf throws IllegalArgumentException when the mapping runs.
 */
package unnamed

import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerBottomComponentsAlignment
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaHorizontalAlignment
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconPositioning
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaLayoutPositioning
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerDisplayMode
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientEndPositioning
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerTextContentSource
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper

/** The moments player's style as the JS side sends it; see BlazeReactCommonStyles. */
data class BlazeReactMomentsPlayerStyle(
    val headingText: BlazeReactMomentsPlayerHeadingTextStyle? = null,
    val bodyText: BlazeReactMomentsPlayerBodyTextStyle? = null,
    val buttons: BlazeReactMomentsPlayerButtonsStyle? = null,
    val chips: BlazeReactMomentsPlayerChipsStyle? = null,
    val cta: BlazeReactMomentsPlayerCtaStyle? = null,
    val backgroundColor: String? = null,
    val headerGradient: BlazeReactMomentsPlayerHeaderGradientStyle? = null,
    val footerGradient: BlazeReactMomentsPlayerFooterGradientStyle? = null,
    val seekBar: BlazeReactMomentsPlayerSeekBarStyle? = null,
    val firstTimeSlide: BlazeReactMomentsPlayerFirstTimeSlideStyle? = null,
    val bottomComponentsAlignment: BlazeReactMomentsPlayerBottomComponentsAlignment? = null,
    val playerDisplayMode: BlazeReactMomentsPlayerDisplayMode? = null,
)

/**
 * ABOVE_SEEK_BAR (raw "aboveSeekBar") or BOTTOM; for example ABOVE_SEEK_BAR maps to
 * BlazeMomentsPlayerBottomComponentsAlignment.ABOVE_SEEK_BAR.
 */
enum class BlazeReactMomentsPlayerBottomComponentsAlignment(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerBottomComponentsAlignment> {
    ABOVE_SEEK_BAR("aboveSeekBar"), BOTTOM("bottom");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerBottomComponentsAlignment.valueOf(name)
}

enum class BlazeReactMomentsPlayerDisplayMode(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerDisplayMode> {
    FIXED_RATIO("fixedRatio"), FULL_SCREEN("fullScreen");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerDisplayMode.valueOf(name)
}

/**
 * Which item text fills a heading or a body line; both text styles use it.
 */
enum class BlazeReactMomentsPlayerTextContentSource(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerTextContentSource> {
    TITLE("title"), SUBTITLE("subtitle"), DESCRIPTION("description");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerTextContentSource.valueOf(name)
}

/**
 * CTA placement: BOTTOM, or NEXT_TO_BUTTONS (raw "nextToButtons").
 */
enum class BlazeReactMomentsPlayerCtaLayoutPositioning(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerCtaLayoutPositioning> {
    BOTTOM("bottom"), NEXT_TO_BUTTONS("nextToButtons");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerCtaLayoutPositioning.valueOf(name)
}

enum class BlazeReactMomentsPlayerCtaHorizontalAlignment(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerCtaHorizontalAlignment> {
    START("start"), CENTER("center"), END("end");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerCtaHorizontalAlignment.valueOf(name)
}

/**
 * START or END only; unlike the CTA alignment there is no CENTER.
 */
enum class BlazeReactMomentsPlayerCtaIconPositioning(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerCtaIconPositioning> {
    START("start"), END("end");

    override fun mapToBlazeEnumClass() = BlazeMomentsPlayerCtaIconPositioning.valueOf(name)
}

/**
 * BOTTOM or TOP_OF_CTA (raw "topOfCta").
 */
enum class BlazeReactMomentsPlayerFooterGradientEndPositioning(override val rawValue: String) :
    BlazeEnumMapper<BlazeMomentsPlayerFooterGradientEndPositioning?> {
    BOTTOM("bottom"), TOP_OF_CTA("topOfCta");

    /**
     * Declared nullable, unlike the other mappers, but valueOf returns a constant or throws, so no
     * null comes from here.
     */
    override fun mapToBlazeEnumClass(): BlazeMomentsPlayerFooterGradientEndPositioning? =
        BlazeMomentsPlayerFooterGradientEndPositioning.valueOf(name)
}

/**
 * Heading text: Float size, hex colour, font by file, and contentSource choosing title, subtitle
 * or description.
 */
data class BlazeReactMomentsPlayerHeadingTextStyle(
    val textSize: Float? = null,
    val textColor: String? = null,
    val font: BlazeReactFont? = null,
    val contentSource: BlazeReactMomentsPlayerTextContentSource? = null,
    val isVisible: Boolean? = null,
)

/**
 * Same fields as the heading style, kept as its own type.
 */
data class BlazeReactMomentsPlayerBodyTextStyle(
    val textSize: Float? = null,
    val textColor: String? = null,
    val font: BlazeReactFont? = null,
    val contentSource: BlazeReactMomentsPlayerTextContentSource? = null,
    val isVisible: Boolean? = null,
)

/**
 * Mute, exit, share, like and play, each a BlazeReactPlayerButtonStyle with its own size, colour,
 * visibility and selected and unselected images.
 */
data class BlazeReactMomentsPlayerButtonsStyle(
    val mute: BlazeReactPlayerButtonStyle? = null,
    val exit: BlazeReactPlayerButtonStyle? = null,
    val share: BlazeReactPlayerButtonStyle? = null,
    val like: BlazeReactPlayerButtonStyle? = null,
    val play: BlazeReactPlayerButtonStyle? = null,
)

/**
 * CTA icon: image by resource name, START or END placement and a hex tint.
 */
data class BlazeReactMomentsPlayerCtaIconStyle(
    val iconImage: BlazeReactImage? = null,
    val iconPositioning: BlazeReactMomentsPlayerCtaIconPositioning? = null,
    val iconTint: String? = null,
)

/**
 * Besides the story CTA's radius, text size and font, this adds width and height in dp, placement,
 * alignment and an icon.
 */
data class BlazeReactMomentsPlayerCtaStyle(
    val cornerRadius: Int? = null,
    val textSize: Float? = null,
    val font: BlazeReactFont? = null,
    val width: Int? = null,
    val height: Int? = null,
    val layoutPositioning: BlazeReactMomentsPlayerCtaLayoutPositioning? = null,
    val horizontalAlignment: BlazeReactMomentsPlayerCtaHorizontalAlignment? = null,
    val icon: BlazeReactMomentsPlayerCtaIconStyle? = null,
)

/**
 * Title padding as four optional dp margins, label text and hex colours; the same shape as the
 * story chip.
 */
data class BlazeReactMomentsPlayerChipStyle(
    val titlePadding: BlazeReactMargins? = null,
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val isVisible: Boolean? = null,
)

/**
 * Only an ad chip; the story player also has a live chip.
 */
data class BlazeReactMomentsPlayerChipsStyle(val ad: BlazeReactMomentsPlayerChipStyle? = null)

data class BlazeReactMomentsPlayerHeaderGradientStyle(
    val isVisible: Boolean? = null,
    val startColor: String? = null,
    val endColor: String? = null,
)

/**
 * Like the header gradient, plus where the gradient ends.
 */
data class BlazeReactMomentsPlayerFooterGradientStyle(
    val isVisible: Boolean? = null,
    val startColor: String? = null,
    val endColor: String? = null,
    val endPositioning: BlazeReactMomentsPlayerFooterGradientEndPositioning? = null,
)

/**
 * Separate BlazeReactSeekBarStyle values for the playing and paused states, plus dp spacing at the
 * sides and bottom; this isVisible stands beside each state's own isVisible.
 */
data class BlazeReactMomentsPlayerSeekBarStyle(
    val isVisible: Boolean? = null,
    val playingState: BlazeReactSeekBarStyle? = null,
    val pausedState: BlazeReactSeekBarStyle? = null,
    val horizontalSpacing: Int? = null,
    val bottomSpacing: Int? = null,
)

data class BlazeReactMomentsPlayerFirstTimeSlideInstructionsStyle(
    val next: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val pause: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val play: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val previous: BlazeReactFirstTimeSlideInstructionStyle? = null,
)

/**
 * Colours here are BlazeReactColor resource names, not hex strings; instructions holds the next,
 * pause, play and previous texts.
 */
data class BlazeReactMomentsPlayerFirstTimeSlideStyle(
    val show: Boolean? = null,
    val backgroundColor: BlazeReactColor? = null,
    val cta: BlazeReactFirstTimeSlideCTAStyle? = null,
    val mainTitle: BlazeReactFirstTimeSlideTextStyle? = null,
    val subtitle: BlazeReactFirstTimeSlideTextStyle? = null,
    val instructions: BlazeReactMomentsPlayerFirstTimeSlideInstructionsStyle? = null,
)
