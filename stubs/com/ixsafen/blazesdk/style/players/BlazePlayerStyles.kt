// Stand-in for the video SDK's style parts shared by its players (not served): real data holders
// with plain default values.
package com.ixsafen.blazesdk.style.players

import android.graphics.Color
import android.widget.ImageView
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

enum class BlazeTextCase { ORIGINAL, UPPERCASE, LOWERCASE }

data class BlazePlayerButtonCustomImageStates(val unselectedImage: Int, val selectedImage: Int?)

interface IPlayerItemButtonStyle {
    var width: BlazeDp
    var height: BlazeDp
    var color: Int
    var isVisible: Boolean
    var scaleType: ImageView.ScaleType
    var isVisibleForAds: Boolean
    var customImage: BlazePlayerButtonCustomImageStates?
}

data class BlazeSeekBarStyle(
    var isVisible: Boolean = true,
    var backgroundColor: Int = Color.GRAY,
    var progressColor: Int = Color.WHITE,
    var height: BlazeDp = BlazeDp(4),
    var cornerRadius: BlazeDp = BlazeDp(2),
    var thumbColor: Int = Color.WHITE,
    var thumbImageResId: Int? = null,
    var thumbSize: BlazeDp = BlazeDp(12),
    var isThumbVisible: Boolean = true,
)

data class BlazeFirstTimeSlideTextStyle(
    var text: String = "",
    var textColorResId: Int? = null,
    var fontResId: Int? = null,
    var textSize: Float = 14f,
)

data class BlazeFirstTimeSlideCTAStyle(
    var title: String = "Got it",
    var cornerRadius: BlazeDp = BlazeDp(8),
    var backgroundColor: Int? = null,
    var textColorResId: Int? = null,
    var fontResId: Int? = null,
    var textSize: Float = 16f,
)

data class BlazeFirstTimeSlideInstructionStyle(
    var headerText: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
    var descriptionText: BlazeFirstTimeSlideTextStyle = BlazeFirstTimeSlideTextStyle(),
)
