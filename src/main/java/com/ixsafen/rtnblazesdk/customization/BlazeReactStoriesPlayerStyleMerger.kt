/*
 * Overlays optional React-side customization objects onto the native stories player style tree,
 * changing each native style object in place and returning that same receiver. The top-level merge
 * walks every section and hands each one to its matching mergedWith, passing the Context down to
 * the sections that resolve fonts or color resources. Every mergedWith returns early, unchanged,
 * when its customization is null. Inside a section, most fields keep their current value through
 * the elvis operator when the customization field is null. Because the receiver itself is mutated,
 * the caller's style object changes even if the returned value is ignored.
 */
package com.ixsafen.rtnblazesdk.customization

import android.content.Context

import com.ixsafen.blazesdk.style.players.BlazeTextCase
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerButtonsStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerChipStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerChipsStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerFirstTimeSlideInstructionsStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerFirstTimeSlideStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerHeaderGradientStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerLastUpdateTextStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerProgressBarStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerTitleTextStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

import unnamed.BlazeReactStoryPlayerButtonsStyle
import unnamed.BlazeReactStoryPlayerChipStyle
import unnamed.BlazeReactStoryPlayerChipsStyle
import unnamed.BlazeReactStoryPlayerCtaStyle
import unnamed.BlazeReactStoryPlayerFirstTimeSlideInstructionsStyle
import unnamed.BlazeReactStoryPlayerFirstTimeSlideStyle
import unnamed.BlazeReactStoryPlayerHeaderGradientStyle
import unnamed.BlazeReactStoryPlayerLastUpdateTextStyle
import unnamed.BlazeReactStoryPlayerProgressBarStyle
import unnamed.BlazeReactStoryPlayerStyle
import unnamed.BlazeReactStoryPlayerTitleTextStyle
import unnamed.BlazeReactTextCase

/**
 * Entry point of the merge. Each step assigns a different section property, so a customization
 * that only sets, say, progressBar leaves every other section exactly as it was.
 */
fun BlazeStoryPlayerStyle.mergedWith(
    customization: BlazeReactStoryPlayerStyle?,
    context: Context,
): BlazeStoryPlayerStyle {
    if (customization == null) return this

    title = title.mergedWith(customization.title, context)
    lastUpdate = lastUpdate.mergedWith(customization.lastUpdate, context)
    buttons = buttons.mergedWith(customization.buttons, context)
    chips = chips.mergedWith(customization.chips)
    // The color arrives as a string; when safeParseColor yields null, the current background color
    // stays.
    backgroundColor = safeParseColor(customization.backgroundColor) ?: backgroundColor
    cta = cta.mergedWith(customization.cta, context)
    headerGradient = headerGradient.mergedWith(customization.headerGradient)
    // The result is not reassigned. This still takes effect because the first-time-slide merge
    // mutates firstTimeSlide itself and returns that same instance.
    firstTimeSlide.mergedWith(customization.firstTimeSlide, context)
    progressBar = progressBar.mergedWith(customization.progressBar)

    return this
}

fun BlazeStoryPlayerFirstTimeSlideStyle.mergedWith(
    customization: BlazeReactStoryPlayerFirstTimeSlideStyle?,
    context: Context,
): BlazeStoryPlayerFirstTimeSlideStyle {
    if (customization == null) return this

    show = customization.show ?: show
    // Unlike the parsed color strings elsewhere, this color is named by colorFileName and resolved
    // to a resource id through the Context. A missing name or a null lookup keeps the current id.
    backgroundColorResId = customization.backgroundColor?.colorFileName?.toColorResId(context) ?: backgroundColorResId
    cta = cta.mergedWith(customization.cta, context)
    mainTitle = mainTitle.mergedWith(customization.mainTitle, context)
    subtitle = subtitle.mergedWith(customization.subtitle, context)
    instructions = instructions.mergedWith(customization.instructions, context)

    return this
}

fun BlazeStoryPlayerFirstTimeSlideInstructionsStyle.mergedWith(
    customization: BlazeReactStoryPlayerFirstTimeSlideInstructionsStyle?,
    context: Context,
): BlazeStoryPlayerFirstTimeSlideInstructionsStyle {
    if (customization == null) return this

    forward = forward.mergedWith(customization.forward, context)
    pause = pause.mergedWith(customization.pause, context)
    backward = backward.mergedWith(customization.backward, context)
    transition = transition.mergedWith(customization.transition, context)

    return this
}

fun BlazeStoryPlayerTitleTextStyle.mergedWith(
    customization: BlazeReactStoryPlayerTitleTextStyle?,
    context: Context,
): BlazeStoryPlayerTitleTextStyle {
    if (customization == null) return this

    // This field has no fallback, so a null font sets fontResId to null instead of keeping the
    // earlier value. Example: a customization with textSize 14 and no font gives textSize 14 and
    // fontResId null.
    fontResId = customization.font?.toFontResId(context)
    textSize = customization.textSize ?: textSize
    textColor = safeParseColor(customization.textColor) ?: textColor
    isVisible = customization.isVisible ?: isVisible

    return this
}

fun BlazeStoryPlayerLastUpdateTextStyle.mergedWith(
    customization: BlazeReactStoryPlayerLastUpdateTextStyle?,
    context: Context,
): BlazeStoryPlayerLastUpdateTextStyle {
    if (customization == null) return this

    // The same rule holds here: without a font in the customization, fontResId ends up null.
    fontResId = customization.font?.toFontResId(context)
    textColor = safeParseColor(customization.textColor) ?: textColor
    textSize = customization.textSize ?: textSize
    // The text case is swapped as a whole value rather than merged field by field; see mergeWith
    // below.
    textCase = textCase.mergeWith(customization.textCase)
    isVisible = customization.isVisible ?: isVisible

    return this
}

/**
 * When a React text case is given, the existing case is discarded and the mapped value is
 * returned. Only a null customization keeps the receiver.
 */
fun BlazeTextCase.mergeWith(customization: BlazeReactTextCase?): BlazeTextCase {
    if (customization == null) return this

    return customization.mapToBlazeEnumClass()
}

fun BlazeStoryPlayerButtonsStyle.mergedWith(
    customization: BlazeReactStoryPlayerButtonsStyle?,
    context: Context,
): BlazeStoryPlayerButtonsStyle {
    if (customization == null) return this

    // Each button is merged through mergeButtonThemes, and the result replaces the button's style.
    mute = mute.mergeButtonThemes(customization.mute, context)
    exit = exit.mergeButtonThemes(customization.exit, context)
    share = share.mergeButtonThemes(customization.share, context)

    return this
}

fun BlazeStoryPlayerCtaStyle.mergedWith(
    customization: BlazeReactStoryPlayerCtaStyle?,
    context: Context,
): BlazeStoryPlayerCtaStyle {
    if (customization == null) return this

    // A raw corner radius number is wrapped in BlazeDp, so a value of 8 becomes BlazeDp(8). A null
    // value keeps the current radius.
    cornerRadius = customization.cornerRadius?.run { BlazeDp(this) } ?: cornerRadius
    textSize = customization.textSize ?: textSize
    // As with the text styles, a missing font clears fontResId.
    fontResId = customization.font?.toFontResId(context)

    return this
}

/**
 * No Context is needed for chips, because their fields are plain text, parsed colors and padding.
 */
fun BlazeStoryPlayerChipsStyle.mergedWith(
    customization: BlazeReactStoryPlayerChipsStyle?,
): BlazeStoryPlayerChipsStyle {
    if (customization == null) return this

    live = live.mergedWith(customization.live)
    ad = ad.mergedWith(customization.ad)

    return this
}

fun BlazeStoryPlayerChipStyle.mergedWith(customization: BlazeReactStoryPlayerChipStyle?): BlazeStoryPlayerChipStyle {
    if (customization == null) return this

    // The customization's titlePadding is merged into the chip's padding field.
    padding = padding.mergedWith(customization.titlePadding)
    // A non-null customization text replaces the chip label; a null one keeps the existing label.
    text = customization.text ?: text
    textColor = safeParseColor(customization.textColor) ?: textColor
    backgroundColor = safeParseColor(customization.backgroundColor) ?: backgroundColor
    isVisible = customization.isVisible ?: isVisible

    return this
}

fun BlazeStoryPlayerProgressBarStyle.mergedWith(customization: BlazeReactStoryPlayerProgressBarStyle?): BlazeStoryPlayerProgressBarStyle {
    if (customization == null) return this

    // The track color and the fill color are parsed separately, so either one can be overridden
    // alone.
    backgroundColor = safeParseColor(customization.backgroundColor) ?: backgroundColor
    progressColor = safeParseColor(customization.progressColor) ?: progressColor

    return this
}

fun BlazeStoryPlayerHeaderGradientStyle.mergedWith(customization: BlazeReactStoryPlayerHeaderGradientStyle?): BlazeStoryPlayerHeaderGradientStyle {
    if (customization == null) return this

    // Visibility and both gradient end colors fall back independently. Setting only startColor
    // keeps the existing endColor and isVisible.
    isVisible = customization.isVisible ?: isVisible
    startColor = safeParseColor(customization.startColor) ?: startColor
    endColor = safeParseColor(customization.endColor) ?: endColor

    return this
}
