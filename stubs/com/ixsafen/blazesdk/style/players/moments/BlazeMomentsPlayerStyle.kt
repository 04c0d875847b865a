// Stand-in for the video SDK's moments player style (not served): real data holders with plain
// default values; base() gives a fresh default style.
package com.ixsafen.blazesdk.style.players.moments

import android.graphics.Color
import android.widget.ImageView
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideCTAStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideInstructionStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates
import com.ixsafen.blazesdk.style.players.BlazeSeekBarStyle
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets

enum class BlazeMomentsPlayerBottomComponentsAlignment { ABOVE_SEEK_BAR, BOTTOM }
enum class BlazeMomentsPlayerDisplayMode { FIXED_RATIO, FULL_SCREEN }
enum class BlazeMomentsPlayerTextContentSource { TITLE, SUBTITLE, DESCRIPTION }
enum class BlazeMomentsPlayerCtaLayoutPositioning { BOTTOM, NEXT_TO_BUTTONS }
enum class BlazeMomentsPlayerCtaHorizontalAlignment { START, CENTER, END }
enum class BlazeMomentsPlayerCtaIconPositioning { START, END }
enum class BlazeMomentsPlayerFooterGradientEndPositioning { BOTTOM, TOP_OF_CTA }

data class BlazeMomentsPlayerStyle(
    var headingText: BlazeMomentsPlayerHeadingTextStyle = BlazeMomentsPlayerHeadingTextStyle(),
    var bodyText: BlazeMomentsPlayerBodyTextStyle = BlazeMomentsPlayerBodyTextStyle(),
    var buttons: BlazeMomentsPlayerButtonsStyle = BlazeMomentsPlayerButtonsStyle(),
    var chips: BlazeMomentsPlayerChipsStyle = BlazeMomentsPlayerChipsStyle(),
    var cta: BlazeMomentsPlayerCtaStyle = BlazeMomentsPlayerCtaStyle(),
    var backgroundColor: Int = Color.BLACK,
    var headerGradient: BlazeMomentsPlayerHeaderGradientStyle = BlazeMomentsPlayerHeaderGradientStyle(),
    var footerGradient: BlazeMomentsPlayerFooterGradientStyle = BlazeMomentsPlayerFooterGradientStyle(),
    var seekBar: BlazeMomentsPlayerSeekBarStyle = BlazeMomentsPlayerSeekBarStyle(),
    var firstTimeSlide: BlazeMomentsPlayerFirstTimeSlideStyle = BlazeMomentsPlayerFirstTimeSlideStyle(),
    var bottomComponentsAlignment: BlazeMomentsPlayerBottomComponentsAlignment = BlazeMomentsPlayerBottomComponentsAlignment.BOTTOM,
    var playerDisplayMode: BlazeMomentsPlayerDisplayMode = BlazeMomentsPlayerDisplayMode.FIXED_RATIO,
) {
    companion object {
        fun base() = BlazeMomentsPlayerStyle()
    }
}

data class BlazeMomentsPlayerHeadingTextStyle(
    var textSize: Float = 16f,
    var textColor: Int = Color.WHITE,
    var fontResId: Int? = null,
    var contentSource: BlazeMomentsPlayerTextContentSource = BlazeMomentsPlayerTextContentSource.TITLE,
    var isVisible: Boolean = true,
)

data class BlazeMomentsPlayerBodyTextStyle(
    var textSize: Float = 14f,
    var textColor: Int = Color.WHITE,
    var fontResId: Int? = null,
    var contentSource: BlazeMomentsPlayerTextContentSource = BlazeMomentsPlayerTextContentSource.DESCRIPTION,
    var isVisible: Boolean = true,
)

data class BlazeMomentsPlayerButtonStyle(
    override var width: BlazeDp = BlazeDp(32),
    override var height: BlazeDp = BlazeDp(32),
    override var color: Int = Color.WHITE,
    override var isVisible: Boolean = true,
    override var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    override var isVisibleForAds: Boolean = true,
    override var customImage: BlazePlayerButtonCustomImageStates? = null,
) : IPlayerItemButtonStyle

data class BlazeMomentsPlayerButtonsStyle(
    var mute: BlazeMomentsPlayerButtonStyle = BlazeMomentsPlayerButtonStyle(),
    var exit: BlazeMomentsPlayerButtonStyle = BlazeMomentsPlayerButtonStyle(),
    var share: BlazeMomentsPlayerButtonStyle = BlazeMomentsPlayerButtonStyle(),
    var like: BlazeMomentsPlayerButtonStyle = BlazeMomentsPlayerButtonStyle(),
    var play: BlazeMomentsPlayerButtonStyle = BlazeMomentsPlayerButtonStyle(),
)

data class BlazeMomentsPlayerCtaIconStyle(
    var iconResId: Int,
    var iconPositioning: BlazeMomentsPlayerCtaIconPositioning,
    var iconTint: Int?,
)

data class BlazeMomentsPlayerCtaStyle(
    var cornerRadius: BlazeDp = BlazeDp(8),
    var textSize: Float = 14f,
    var fontResId: Int? = null,
    var width: BlazeDp = BlazeDp(160),
    var height: BlazeDp = BlazeDp(40),
    var layoutPositioning: BlazeMomentsPlayerCtaLayoutPositioning = BlazeMomentsPlayerCtaLayoutPositioning.BOTTOM,
    var horizontalAlignment: BlazeMomentsPlayerCtaHorizontalAlignment = BlazeMomentsPlayerCtaHorizontalAlignment.CENTER,
    var icon: BlazeMomentsPlayerCtaIconStyle? = null,
)

data class BlazeMomentsPlayerChipStyle(
    var padding: BlazeInsets = BlazeInsets(),
    var text: String = "AD",
    var textColor: Int = Color.WHITE,
    var backgroundColor: Int = Color.DKGRAY,
    var isVisible: Boolean = true,
)

data class BlazeMomentsPlayerChipsStyle(var ad: BlazeMomentsPlayerChipStyle = BlazeMomentsPlayerChipStyle())

data class BlazeMomentsPlayerHeaderGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = Color.BLACK,
    var endColor: Int = Color.TRANSPARENT,
)

data class BlazeMomentsPlayerFooterGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = Color.TRANSPARENT,
    var endColor: Int = Color.BLACK,
    var endPositioning: BlazeMomentsPlayerFooterGradientEndPositioning = BlazeMomentsPlayerFooterGradientEndPositioning.BOTTOM,
)

data class BlazeMomentsPlayerSeekBarStyle(
    var isVisible: Boolean = true,
    var playingState: BlazeSeekBarStyle = BlazeSeekBarStyle(isThumbVisible = false),
    var pausedState: BlazeSeekBarStyle = BlazeSeekBarStyle(),
    var horizontalMargin: BlazeDp = BlazeDp(16),
    var bottomMargin: BlazeDp = BlazeDp(16),
)

data class BlazeMomentsPlayerFirstTimeSlideInstructionsStyle(
    var next: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var pause: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var play: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var previous: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
)

data class BlazeMomentsPlayerFirstTimeSlideStyle(
    var show: Boolean = false,
    var backgroundColorResId: Int? = null,
    var cta: BlazeFirstTimeSlideCTAStyle = BlazeFirstTimeSlideCTAStyle(),
    var mainTitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
    var subtitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
    var instructions: BlazeMomentsPlayerFirstTimeSlideInstructionsStyle = BlazeMomentsPlayerFirstTimeSlideInstructionsStyle(),
)
