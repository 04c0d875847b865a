package unnamed

/**
 * Style parts shared by the players, as the JS side sends them (parsed with Gson). Every field is
 * optional: null keeps the native value. Colours are hex strings ("#RRGGBB" or "#RRGGBBAA"), sizes
 * are dp numbers, images, colour resources and fonts are named by their resource file.
 */
data class BlazeReactColor(val colorFileName: String? = null)

data class BlazeReactFont(val fontFileName: String? = null)

data class BlazeReactImage(val imageName: String? = null)

data class BlazeReactMargins(
    val top: Int? = null,
    val bottom: Int? = null,
    val leading: Int? = null,
    val trailing: Int? = null,
)

data class BlazeReactPlayerButtonCustomImageStates(
    val unselectedImage: BlazeReactImage? = null,
    val selectedImage: BlazeReactImage? = null,
)

data class BlazeReactPlayerButtonStyle(
    val width: Int? = null,
    val height: Int? = null,
    val color: String? = null,
    val isVisible: Boolean? = null,
    val scaleType: String? = null,
    val isVisibleForAds: Boolean? = null,
    val customImage: BlazeReactPlayerButtonCustomImageStates? = null,
)

data class BlazeReactSeekBarStyle(
    val isVisible: Boolean? = null,
    val backgroundColor: String? = null,
    val progressColor: String? = null,
    val height: Int? = null,
    val cornerRadius: Double? = null,
    val thumbColor: String? = null,
    val thumbImage: BlazeReactImage? = null,
    val thumbSize: Int? = null,
    val isThumbVisible: Boolean? = null,
)

data class BlazeReactFirstTimeSlideTextStyle(
    val text: String? = null,
    val textColor: BlazeReactColor? = null,
    val font: BlazeReactFont? = null,
    val textSize: Float? = null,
)

data class BlazeReactFirstTimeSlideCTAStyle(
    val title: String? = null,
    val cornerRadius: Int? = null,
    val backgroundColor: BlazeReactColor? = null,
    val textColor: BlazeReactColor? = null,
    val font: BlazeReactFont? = null,
    val textSize: Float? = null,
)

data class BlazeReactFirstTimeSlideInstructionStyle(
    val headerText: BlazeReactFirstTimeSlideTextStyle? = null,
    val descriptionText: BlazeReactFirstTimeSlideTextStyle? = null,
)
