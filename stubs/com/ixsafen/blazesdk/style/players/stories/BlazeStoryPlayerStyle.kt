// Stand-in for the video SDK's story player style (not served): real data holders with plain
// default values; base() gives a fresh default style.
package com.ixsafen.blazesdk.style.players.stories

import android.graphics.Color
import android.widget.ImageView
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideCTAStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideInstructionStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates
import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets

data class BlazeStoryPlayerStyle(
    var title: BlazeStoryPlayerTitleTextStyle = BlazeStoryPlayerTitleTextStyle(),
    var lastUpdate: BlazeStoryPlayerLastUpdateTextStyle = BlazeStoryPlayerLastUpdateTextStyle(),
    var buttons: BlazeStoryPlayerButtonsStyle = BlazeStoryPlayerButtonsStyle(),
    var chips: BlazeStoryPlayerChipsStyle = BlazeStoryPlayerChipsStyle(),
    var backgroundColor: Int = Color.BLACK,
    var cta: BlazeStoryPlayerCtaStyle = BlazeStoryPlayerCtaStyle(),
    var headerGradient: BlazeStoryPlayerHeaderGradientStyle = BlazeStoryPlayerHeaderGradientStyle(),
    var firstTimeSlide: BlazeStoryPlayerFirstTimeSlideStyle = BlazeStoryPlayerFirstTimeSlideStyle(),
    var progressBar: BlazeStoryPlayerProgressBarStyle = BlazeStoryPlayerProgressBarStyle(),
) {
    companion object {
        fun base() = BlazeStoryPlayerStyle()
    }
}

data class BlazeStoryPlayerTitleTextStyle(
    var fontResId: Int? = null,
    var textSize: Float = 16f,
    var textColor: Int = Color.WHITE,
    var isVisible: Boolean = true,
)

data class BlazeStoryPlayerLastUpdateTextStyle(
    var fontResId: Int? = null,
    var textColor: Int = Color.LTGRAY,
    var textSize: Float = 12f,
    var textCase: BlazeTextCase = BlazeTextCase.ORIGINAL,
    var isVisible: Boolean = true,
)

data class BlazeStoryPlayerButtonStyle(
    override var width: BlazeDp = BlazeDp(24),
    override var height: BlazeDp = BlazeDp(24),
    override var color: Int = Color.WHITE,
    override var isVisible: Boolean = true,
    override var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
    override var isVisibleForAds: Boolean = true,
    override var customImage: BlazePlayerButtonCustomImageStates? = null,
) : IPlayerItemButtonStyle

data class BlazeStoryPlayerButtonsStyle(
    var mute: BlazeStoryPlayerButtonStyle = BlazeStoryPlayerButtonStyle(),
    var exit: BlazeStoryPlayerButtonStyle = BlazeStoryPlayerButtonStyle(),
    var share: BlazeStoryPlayerButtonStyle = BlazeStoryPlayerButtonStyle(),
)

data class BlazeStoryPlayerChipStyle(
    var padding: BlazeInsets = BlazeInsets(),
    var text: String = "",
    var textColor: Int = Color.WHITE,
    var backgroundColor: Int = Color.RED,
    var isVisible: Boolean = true,
)

data class BlazeStoryPlayerChipsStyle(
    var live: BlazeStoryPlayerChipStyle = BlazeStoryPlayerChipStyle(text = "LIVE"),
    var ad: BlazeStoryPlayerChipStyle = BlazeStoryPlayerChipStyle(text = "AD"),
)

data class BlazeStoryPlayerCtaStyle(
    var cornerRadius: BlazeDp = BlazeDp(8),
    var textSize: Float = 14f,
    var fontResId: Int? = null,
)

data class BlazeStoryPlayerHeaderGradientStyle(
    var isVisible: Boolean = true,
    var startColor: Int = Color.BLACK,
    var endColor: Int = Color.TRANSPARENT,
)

data class BlazeStoryPlayerProgressBarStyle(
    var backgroundColor: Int = Color.GRAY,
    var progressColor: Int = Color.WHITE,
)

data class BlazeStoryPlayerFirstTimeSlideInstructionsStyle(
    var forward: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var pause: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var backward: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
    var transition: BlazeFirstTimeSlideInstructionStyle = BlazeFirstTimeSlideInstructionStyle(),
)

data class BlazeStoryPlayerFirstTimeSlideStyle(
    var show: Boolean = false,
    var backgroundColorResId: Int? = null,
    var cta: BlazeFirstTimeSlideCTAStyle = BlazeFirstTimeSlideCTAStyle(),
    var mainTitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
    var subtitle: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
    var instructions: BlazeStoryPlayerFirstTimeSlideInstructionsStyle = BlazeStoryPlayerFirstTimeSlideInstructionsStyle(),
)
