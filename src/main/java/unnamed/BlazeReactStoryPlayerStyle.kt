/*
 * Describes the story player's style for Gson to fill, reusing the shared parts from
 * BlazeReactCommonStyles; its one enum, the text case, maps to the SDK's BlazeTextCase by constant
 * name.
 */
package unnamed

import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.rtnblazesdk.customization.BlazeEnumMapper

/** The story player's style as the JS side sends it; see BlazeReactCommonStyles. */
data class BlazeReactStoryPlayerStyle(
    val title: BlazeReactStoryPlayerTitleTextStyle? = null,
    val lastUpdate: BlazeReactStoryPlayerLastUpdateTextStyle? = null,
    val buttons: BlazeReactStoryPlayerButtonsStyle? = null,
    val chips: BlazeReactStoryPlayerChipsStyle? = null,
    val backgroundColor: String? = null,
    val cta: BlazeReactStoryPlayerCtaStyle? = null,
    val headerGradient: BlazeReactStoryPlayerHeaderGradientStyle? = null,
    val firstTimeSlide: BlazeReactStoryPlayerFirstTimeSlideStyle? = null,
    val progressBar: BlazeReactStoryPlayerProgressBarStyle? = null,
)

/**
 * rawValue is the lowercase spelling; the mapping uses the Kotlin name, so UPPERCASE becomes
 * BlazeTextCase.UPPERCASE, and a name missing from BlazeTextCase throws IllegalArgumentException.
 */
enum class BlazeReactTextCase(override val rawValue: String) : BlazeEnumMapper<BlazeTextCase> {
    ORIGINAL("original"), UPPERCASE("uppercase"), LOWERCASE("lowercase");

    override fun mapToBlazeEnumClass() = BlazeTextCase.valueOf(name)
}

data class BlazeReactStoryPlayerTitleTextStyle(
    val font: BlazeReactFont? = null,
    val textSize: Float? = null,
    val textColor: String? = null,
    val isVisible: Boolean? = null,
)

/**
 * The last-update line is the only text here with a text case.
 */
data class BlazeReactStoryPlayerLastUpdateTextStyle(
    val font: BlazeReactFont? = null,
    val textColor: String? = null,
    val textSize: Float? = null,
    val textCase: BlazeReactTextCase? = null,
    val isVisible: Boolean? = null,
)

/**
 * Three buttons, no like or play button, unlike the moments player's five.
 */
data class BlazeReactStoryPlayerButtonsStyle(
    val mute: BlazeReactPlayerButtonStyle? = null,
    val exit: BlazeReactPlayerButtonStyle? = null,
    val share: BlazeReactPlayerButtonStyle? = null,
)

data class BlazeReactStoryPlayerChipStyle(
    val titlePadding: BlazeReactMargins? = null,
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val isVisible: Boolean? = null,
)

/**
 * Live and ad chips, each styled separately.
 */
data class BlazeReactStoryPlayerChipsStyle(
    val live: BlazeReactStoryPlayerChipStyle? = null,
    val ad: BlazeReactStoryPlayerChipStyle? = null,
)

/**
 * Only corner radius, text size and font, without the moments CTA's size, placement or icon.
 */
data class BlazeReactStoryPlayerCtaStyle(
    val cornerRadius: Int? = null,
    val textSize: Float? = null,
    val font: BlazeReactFont? = null,
)

data class BlazeReactStoryPlayerHeaderGradientStyle(
    val isVisible: Boolean? = null,
    val startColor: String? = null,
    val endColor: String? = null,
)

/**
 * Hex colours for the bar's track and its filled part.
 */
data class BlazeReactStoryPlayerProgressBarStyle(
    val backgroundColor: String? = null,
    val progressColor: String? = null,
)

/**
 * Forward, pause, backward and transition, unlike the moments player's next, pause, play and
 * previous.
 */
data class BlazeReactStoryPlayerFirstTimeSlideInstructionsStyle(
    val forward: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val pause: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val backward: BlazeReactFirstTimeSlideInstructionStyle? = null,
    val transition: BlazeReactFirstTimeSlideInstructionStyle? = null,
)

data class BlazeReactStoryPlayerFirstTimeSlideStyle(
    val show: Boolean? = null,
    val backgroundColor: BlazeReactColor? = null,
    val cta: BlazeReactFirstTimeSlideCTAStyle? = null,
    val mainTitle: BlazeReactFirstTimeSlideTextStyle? = null,
    val subtitle: BlazeReactFirstTimeSlideTextStyle? = null,
    val instructions: BlazeReactStoryPlayerFirstTimeSlideInstructionsStyle? = null,
)
