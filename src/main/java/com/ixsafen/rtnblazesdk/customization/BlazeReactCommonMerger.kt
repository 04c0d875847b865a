/*
 * Copies the optional fields of React-side customization objects onto Blaze style objects, mostly
 * in place, keeping the existing value wherever a customization field is null. Hex color strings
 * go through safeParseColor to BlazeColorParser, and color, image and font names are resolved to
 * Android resource ids by name in the host app's package. Nested styles are merged by calling the
 * other mergers: instruction styles use the text-style merger and button themes use the
 * image-states merger.
 */
package com.ixsafen.rtnblazesdk.customization

import android.content.Context
import android.widget.ImageView

import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideCTAStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideInstructionStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates
import com.ixsafen.blazesdk.style.players.BlazeSeekBarStyle
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets

import unnamed.BlazeReactFirstTimeSlideCTAStyle
import unnamed.BlazeReactFirstTimeSlideInstructionStyle
import unnamed.BlazeReactFirstTimeSlideTextStyle
import unnamed.BlazeReactImage
import unnamed.BlazeReactMargins
import unnamed.BlazeReactPlayerButtonCustomImageStates
import unnamed.BlazeReactPlayerButtonStyle
import unnamed.BlazeReactSeekBarStyle

fun BlazeSeekBarStyle.mergedWith(
    customization: BlazeReactSeekBarStyle?,
    context: Context
) = apply {
    customization ?: return@apply

    customization.isVisible?.let { isVisible = it }
    safeParseColor(customization.backgroundColor)?.let { backgroundColor = it }
    safeParseColor(customization.progressColor)?.let { progressColor = it }
    customization.height?.let { height = BlazeDp(it) }
    customization.cornerRadius?.let { cornerRadius = BlazeDp(it.toInt()) }
    safeParseColor(customization.thumbColor)?.let { thumbColor = it }
    // Assigned without a null check, so a missing or unresolvable thumb image sets thumbImageResId
    // to null rather than keeping the prior id.
    thumbImageResId = customization.thumbImage?.toImageResId(context)
    customization.thumbSize?.let { thumbSize = BlazeDp(it) }
    customization.isThumbVisible?.let { isThumbVisible = it }
}

fun BlazeFirstTimeSlideCTAStyle.mergedWith(
    customization: BlazeReactFirstTimeSlideCTAStyle?,
    context: Context
) = apply {
    customization ?: return@apply

    customization.title?.let { title = it }
    customization.cornerRadius?.let { cornerRadius = BlazeDp(it) }
    customization.backgroundColor?.colorFileName?.toColorResId(context)?.let { backgroundColor = it }
    customization.textColor?.colorFileName?.toColorResId(context)?.let { textColorResId = it }
    // Like the thumb image, fontResId becomes null when no font is given or it cannot be resolved.
    fontResId = customization.font?.toFontResId(context)
    customization.textSize?.let { textSize = it }
}

fun BlazePlayerButtonCustomImageStates?.mergedWith(
    customization: BlazeReactPlayerButtonCustomImageStates,
    context: Context
): BlazePlayerButtonCustomImageStates? {
    // If the unselected image is absent or does not resolve, the receiver is returned as it is,
    // which may be null, and a selectedImage on its own is never applied.
    val unselectedImageResId = customization.unselectedImage
        ?.toImageResId(context) ?: return this
    return BlazePlayerButtonCustomImageStates(
        unselectedImage = unselectedImageResId,
        selectedImage = customization.selectedImage?.toImageResId(context)
    )
}

internal fun <T : IPlayerItemButtonStyle> T.mergeButtonThemes(
    customization: BlazeReactPlayerButtonStyle?,
    context: Context,
): T {
    customization ?: return this
    customization.width?.let { width = BlazeDp(it) }
    customization.height?.let { height = BlazeDp(it) }
    safeParseColor(customization.color)?.let { color = it }
    customization.isVisible?.let { isVisible = it }

    // valueOf needs an exact enum constant name: "CENTER_CROP" works, but "centerCrop" throws
    // IllegalArgumentException, which nothing here catches.
    customization.scaleType?.let { scaleType = ImageView.ScaleType.valueOf(it) }
    customization.isVisibleForAds?.let { isVisibleForAds = it }
    // The current customImage is passed as receiver, so the existing states survive when the new
    // unselected image fails to resolve.
    customization.customImage?.let { customImage = customImage.mergedWith(it, context) }
    return this
}

fun String?.toColorResId(context: Context): Int? {
    if (this == null) return null
    return try {
        // The part before the first dot is used as the resource name, so "brand_red.xml" looks up
        // "brand_red". getIdentifier returns 0 when nothing matches, and takeIf turns that into
        // null.
        context.resources.getIdentifier(
            split(".")[0],
            "color",
            context.applicationContext.packageName
        ).takeIf { it != 0 }
    } catch (e: Exception) {
        null
    }
}

fun safeParseColor(hexString: String?): Int? {
    return try {
        // A string of any length other than 6 or 8 after trimming and removing the leading '#'
        // yields null. An 8-character string is read as RRGGBBAA, so "#FF000080" becomes
        // 0x80FF0000.
        hexString?.let { s -> BlazeColorParser.rgbaToColorInt(s, null) }
    } catch (e: Throwable) {
        null
    }
}

fun BlazeReactImage.toImageResId(context: Context): Int? {
    return imageName?.let {
        try {
            // This is the same name-based lookup as toColorResId, but in the drawable resource
            // type.
            context.resources.getIdentifier(
                it.split(".")[0],
                "drawable",
                context.applicationContext.packageName
            ).takeIf { id -> id != 0 }
        } catch (e: Exception) {
            null
        }
    }
}

fun BlazeInsets.mergedWith(customization: BlazeReactMargins?): BlazeInsets = apply {
    customization ?: return@apply
    customization.top?.let { top = BlazeDp(it) }
    customization.bottom?.let { bottom = BlazeDp(it) }
    // The React leading and trailing fields map to start and end.
    customization.leading?.let { start = BlazeDp(it) }
    customization.trailing?.let { end = BlazeDp(it) }
}

fun BlazeFirstTimeSlideTextStyle.mergedWith(
    customization: BlazeReactFirstTimeSlideTextStyle?,
    context: Context
): BlazeFirstTimeSlideTextStyle {
    customization ?: return this

    return apply {
        // Text, text color and size fall back to their current values, but fontResId is always
        // replaced.
        text = customization.text ?: text
        textColorResId = customization.textColor?.colorFileName?.toColorResId(context) ?: textColorResId
        fontResId = customization.font?.toFontResId(context)
        textSize = customization.textSize ?: textSize
    }
}

fun BlazeFirstTimeSlideInstructionStyle.mergedWith(
    customization: BlazeReactFirstTimeSlideInstructionStyle?,
    context: Context
) = apply {
    customization ?: return@apply

    // Each text sub-style is merged with its own customization; a null customization leaves that
    // sub-style as it is.
    headerText = headerText.mergedWith(customization.headerText, context)
    descriptionText = descriptionText.mergedWith(customization.descriptionText, context)
}
