/*
 * Overlays a partly filled React-side moments player style onto the SDK's moments player style,
 * one field at a time. The top-level merge on BlazeMomentsPlayerStyle hands each nested section to
 * the matching mergedWith overload, and some sections descend further, such as the first-time
 * slide into its instructions. Each overload returns its receiver untouched when the custom
 * section is null. Otherwise it writes into the receiver in place and returns that same instance,
 * so the base style is modified rather than copied. A null custom field, or a color that
 * safeParseColor turns into null, leaves the base value as it was.
 */
package com.ixsafen.rtnblazesdk.customization

import android.content.Context

import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerBodyTextStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerButtonsStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerChipStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerChipsStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFirstTimeSlideInstructionsStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFirstTimeSlideStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerHeaderGradientStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerHeadingTextStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerSeekBarStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp

import unnamed.BlazeReactMomentsPlayerBodyTextStyle
import unnamed.BlazeReactMomentsPlayerButtonsStyle
import unnamed.BlazeReactMomentsPlayerChipStyle
import unnamed.BlazeReactMomentsPlayerChipsStyle
import unnamed.BlazeReactMomentsPlayerCtaIconStyle
import unnamed.BlazeReactMomentsPlayerCtaStyle
import unnamed.BlazeReactMomentsPlayerFirstTimeSlideInstructionsStyle
import unnamed.BlazeReactMomentsPlayerFirstTimeSlideStyle
import unnamed.BlazeReactMomentsPlayerFooterGradientStyle
import unnamed.BlazeReactMomentsPlayerHeaderGradientStyle
import unnamed.BlazeReactMomentsPlayerHeadingTextStyle
import unnamed.BlazeReactMomentsPlayerSeekBarStyle
import unnamed.BlazeReactMomentsPlayerStyle

/**
 * Entry point for the whole player style. Each section is merged into the existing nested object
 * and assigned back to the receiver. Because the receiver is mutated, anyone else holding this
 * base instance sees the overrides once the call returns.
 */
fun BlazeMomentsPlayerStyle.mergedWith(
    customMomentsPlayerStyle: BlazeReactMomentsPlayerStyle?,
    context: Context
): BlazeMomentsPlayerStyle {
    if (customMomentsPlayerStyle == null) return this

    this.headingText = this.headingText.mergedWith(customMomentsPlayerStyle.headingText, context)
    this.bodyText = this.bodyText.mergedWith(customMomentsPlayerStyle.bodyText, context)
    this.buttons = this.buttons.mergedWith(customMomentsPlayerStyle.buttons, context)
    this.chips = this.chips.mergedWith(customMomentsPlayerStyle.chips)
    this.cta = this.cta.mergedWith(customMomentsPlayerStyle.cta, context)
    // The background color is replaced only when safeParseColor yields a value. A missing or
    // unparsable color keeps the base color.
    safeParseColor(customMomentsPlayerStyle.backgroundColor)?.let { this.backgroundColor = it }
    this.headerGradient = this.headerGradient.mergedWith(customMomentsPlayerStyle.headerGradient)
    this.footerGradient = this.footerGradient.mergedWith(customMomentsPlayerStyle.footerGradient)
    this.seekBar = this.seekBar.mergedWith(customMomentsPlayerStyle.seekBar, context)
    this.firstTimeSlide =
        this.firstTimeSlide.mergedWith(customMomentsPlayerStyle.firstTimeSlide, context)

    // Both enum fields are assigned only when the custom value is present. The mapped value is
    // then stored as returned, with no null check of the mapping result.
    customMomentsPlayerStyle.bottomComponentsAlignment?.let {
        this.bottomComponentsAlignment = it.mapToBlazeEnumClass()
    }
    customMomentsPlayerStyle.playerDisplayMode?.let {
        this.playerDisplayMode = it.mapToBlazeEnumClass()
    }
    return this
}

/**
 * Nullable scalar overrides fall back to the base with the elvis operator. For example, a custom
 * textSize of 18 replaces the base size, while a null textSize keeps it.
 */
internal fun BlazeMomentsPlayerHeadingTextStyle.mergedWith(
    customMomentsHeadingTextStyle: BlazeReactMomentsPlayerHeadingTextStyle?,
    context: Context
): BlazeMomentsPlayerHeadingTextStyle {
    if (customMomentsHeadingTextStyle == null) return this

    this.textSize = customMomentsHeadingTextStyle.textSize ?: this.textSize
    this.textColor = safeParseColor(customMomentsHeadingTextStyle.textColor) ?: this.textColor
    this.fontResId = customMomentsHeadingTextStyle.font?.toFontResId(context)
    // The content source is mapped to the SDK enum only when provided. If it is absent, or the
    // mapping gives null, the base source stays.
    this.contentSource =
        customMomentsHeadingTextStyle.contentSource?.mapToBlazeEnumClass() ?: this.contentSource
    this.isVisible = customMomentsHeadingTextStyle.isVisible ?: this.isVisible
    return this
}

/**
 * Follows the same field-by-field pattern as the heading text merge, applied to the body text
 * section.
 */
internal fun BlazeMomentsPlayerBodyTextStyle.mergedWith(
    customMomentsBodyTextStyle: BlazeReactMomentsPlayerBodyTextStyle?,
    context: Context
): BlazeMomentsPlayerBodyTextStyle {
    if (customMomentsBodyTextStyle == null) return this

    this.textSize = customMomentsBodyTextStyle.textSize ?: this.textSize
    this.textColor = safeParseColor(customMomentsBodyTextStyle.textColor) ?: this.textColor
    this.fontResId = customMomentsBodyTextStyle.font?.toFontResId(context)
    this.contentSource = customMomentsBodyTextStyle.contentSource?.mapToBlazeEnumClass() ?: this.contentSource
    this.isVisible = customMomentsBodyTextStyle.isVisible ?: this.isVisible
    return this
}

/**
 * Each of the five buttons is handed, with its matching custom entry and the context, to
 * mergeButtonThemes. Whatever that returns is stored back on the receiver.
 */
internal fun BlazeMomentsPlayerButtonsStyle.mergedWith(
    customMomentsButtonsStyle: BlazeReactMomentsPlayerButtonsStyle?,
    context: Context
): BlazeMomentsPlayerButtonsStyle {
    if (customMomentsButtonsStyle == null) return this

    this.mute = this.mute.mergeButtonThemes(
        customMomentsButtonsStyle.mute,
        context = context
    )
    this.exit = this.exit.mergeButtonThemes(
        customMomentsButtonsStyle.exit,
        context = context
    )
    this.share = this.share.mergeButtonThemes(
        customMomentsButtonsStyle.share,
        context = context
    )
    this.like = this.like.mergeButtonThemes(
        customMomentsButtonsStyle.like,
        context = context
    )
    this.play = this.play.mergeButtonThemes(
        customMomentsButtonsStyle.play,
        context = context
    )
    return this
}

/**
 * Size fields arrive as plain numbers and are wrapped in BlazeDp. For example, a cornerRadius of
 * 12 becomes BlazeDp(12), and null keeps the base radius.
 */
internal fun BlazeMomentsPlayerCtaStyle.mergedWith(
    customMomentsCtaStyle: BlazeReactMomentsPlayerCtaStyle?,
    context: Context
): BlazeMomentsPlayerCtaStyle {
    if (customMomentsCtaStyle == null) return this

    this.cornerRadius = customMomentsCtaStyle.cornerRadius?.let { BlazeDp(it) } ?: this.cornerRadius
    this.textSize = customMomentsCtaStyle.textSize ?: this.textSize
    this.fontResId = customMomentsCtaStyle.font?.toFontResId(context)
    this.width = customMomentsCtaStyle.width?.let { BlazeDp(it) } ?: this.width
    this.height = customMomentsCtaStyle.height?.let { BlazeDp(it) } ?: this.height
    customMomentsCtaStyle.layoutPositioning?.let {
        this.layoutPositioning = it.mapToBlazeEnumClass()
    }
    customMomentsCtaStyle.horizontalAlignment?.let {
        this.horizontalAlignment = it.mapToBlazeEnumClass()
    }
    // The icon is merged only when a custom icon section exists. The result can be null if the
    // base icon was null and the custom icon lacks an image or a positioning, and in that case the
    // CTA stays without an icon.
    customMomentsCtaStyle.icon?.let {
        this.icon = this.icon.mergeWith(it, context)
    }

    return this
}

/**
 * The receiver is nullable, so this merge can build an icon from scratch as well as update an
 * existing one. When the custom section is null, the receiver is returned as is, even if it is
 * null.
 */
internal fun BlazeMomentsPlayerCtaIconStyle?.mergeWith(
    customMomentsCtaIconStyle: BlazeReactMomentsPlayerCtaIconStyle?,
    context: Context
): BlazeMomentsPlayerCtaIconStyle? {
    if (customMomentsCtaIconStyle == null) return this


    // The image id and the positioning are resolved before branching so that both the create path
    // and the update path use the same values.
    val customIconResId = customMomentsCtaIconStyle.iconImage?.toImageResId(context)

    val customIconPositioning =
        customMomentsCtaIconStyle.iconPositioning?.mapToBlazeEnumClass()

    // Trace of the create path: with no base icon, a custom icon with an image but no positioning
    // returns null, and one with both builds a new style whose tint may be null. On the update
    // path, a custom icon with only iconTint changes just the tint.
    return if (this == null) {
        // Without a base icon, a new one needs both an image and a positioning
        customIconResId ?: return null
        customIconPositioning ?: return null

        BlazeMomentsPlayerCtaIconStyle(
            iconResId = customIconResId,
            iconPositioning = customIconPositioning,
            iconTint = safeParseColor(customMomentsCtaIconStyle.iconTint)
        )
    } else {
        this.apply {
            // Each property is overwritten only when its custom value is non-null, so a partial
            // custom icon never clears existing fields.
            iconTint = safeParseColor(customMomentsCtaIconStyle.iconTint) ?: iconTint
            iconPositioning = customIconPositioning ?: iconPositioning
            iconResId = customIconResId ?: iconResId
        }
    }
}

/**
 * Only the ad chip is merged. Chip settings other than ad are never touched by this merge.
 */
internal fun BlazeMomentsPlayerChipsStyle.mergedWith(
    customMomentsChipsStyle: BlazeReactMomentsPlayerChipsStyle?
): BlazeMomentsPlayerChipsStyle {
    if (customMomentsChipsStyle == null) return this

    this.ad = this.ad.mergedWith(customMomentsChipsStyle.ad)

    return this
}

internal fun BlazeMomentsPlayerFirstTimeSlideStyle.mergedWith(
    customMomentsFirstTimeSlide: BlazeReactMomentsPlayerFirstTimeSlideStyle?,
    context: Context
): BlazeMomentsPlayerFirstTimeSlideStyle {
    if (customMomentsFirstTimeSlide == null) return this

    this.show = customMomentsFirstTimeSlide.show ?: this.show
    // The background color comes from a color file name resolved to a resource id through the
    // context. It is assigned only when the name exists and toColorResId returns a non-null id.
    customMomentsFirstTimeSlide.backgroundColor?.colorFileName?.let {
        it.toColorResId(
            context = context
        )
    }?.let { this.backgroundColorResId = it }
    // The CTA, titles and instructions of the first-time slide are merged through the overloads
    // whose receivers match these fields' types.
    this.cta = this.cta.mergedWith(customMomentsFirstTimeSlide.cta, context)
    this.mainTitle = this.mainTitle.mergedWith(customMomentsFirstTimeSlide.mainTitle, context)
    this.subtitle = this.subtitle.mergedWith(customMomentsFirstTimeSlide.subtitle, context)
    this.instructions =
        this.instructions.mergedWith(customMomentsFirstTimeSlide.instructions, context)

    return this
}

/**
 * The four instruction entries, next, pause, play and previous, are merged independently, and each
 * is passed its own custom section.
 */
internal fun BlazeMomentsPlayerFirstTimeSlideInstructionsStyle.mergedWith(
    customMomentsFirstTimeSlideInstructions: BlazeReactMomentsPlayerFirstTimeSlideInstructionsStyle?,
    context: Context
): BlazeMomentsPlayerFirstTimeSlideInstructionsStyle {
    if (customMomentsFirstTimeSlideInstructions == null) return this

    this.next = this.next.mergedWith(customMomentsFirstTimeSlideInstructions.next, context)
    this.pause = this.pause.mergedWith(customMomentsFirstTimeSlideInstructions.pause, context)
    this.play = this.play.mergedWith(customMomentsFirstTimeSlideInstructions.play, context)
    this.previous =
        this.previous.mergedWith(customMomentsFirstTimeSlideInstructions.previous, context)

    return this
}

/**
 * The custom spacing values are wrapped in BlazeDp and stored in the margin fields:
 * horizontalSpacing sets horizontalMargin and bottomSpacing sets bottomMargin. For example, a
 * bottomSpacing of 8 becomes BlazeDp(8).
 */
internal fun BlazeMomentsPlayerSeekBarStyle.mergedWith(
    customMomentsSeekBarStyle: BlazeReactMomentsPlayerSeekBarStyle?,
    context: Context
): BlazeMomentsPlayerSeekBarStyle {
    if (customMomentsSeekBarStyle == null) return this

    this.isVisible = customMomentsSeekBarStyle.isVisible ?: this.isVisible
    // The playing and paused states are merged separately, so a custom style can restyle one state
    // and leave the other as it is.
    this.playingState = this.playingState.mergedWith(customMomentsSeekBarStyle.playingState, context)
    this.pausedState = this.pausedState.mergedWith(customMomentsSeekBarStyle.pausedState, context)
    this.horizontalMargin =
        customMomentsSeekBarStyle.horizontalSpacing?.let { BlazeDp(it) } ?: this.horizontalMargin
    this.bottomMargin =
        customMomentsSeekBarStyle.bottomSpacing?.let { BlazeDp(it) } ?: this.bottomMargin

    return this
}

/**
 * Padding is delegated to the padding object's own merge and fed from the custom titlePadding.
 * Text, colors and visibility fall back to the base values when they are null.
 */
internal fun BlazeMomentsPlayerChipStyle.mergedWith(
    customMomentsChipStyle: BlazeReactMomentsPlayerChipStyle?
): BlazeMomentsPlayerChipStyle {
    if (customMomentsChipStyle == null) return this

    this.padding = this.padding.mergedWith(customMomentsChipStyle.titlePadding)
    this.text = customMomentsChipStyle.text ?: this.text
    this.textColor = safeParseColor(customMomentsChipStyle.textColor) ?: this.textColor
    this.backgroundColor = safeParseColor(customMomentsChipStyle.backgroundColor) ?: this.backgroundColor
    this.isVisible = customMomentsChipStyle.isVisible ?: this.isVisible
    return this
}

/**
 * The header gradient has only visibility and two colors to merge. Unlike the footer, it has no
 * end positioning.
 */
internal fun BlazeMomentsPlayerHeaderGradientStyle.mergedWith(
    customMomentsHeaderGradientStyle: BlazeReactMomentsPlayerHeaderGradientStyle?
): BlazeMomentsPlayerHeaderGradientStyle {
    if (customMomentsHeaderGradientStyle == null) return this

    return this.apply {
        isVisible = customMomentsHeaderGradientStyle.isVisible ?: isVisible
        startColor = safeParseColor(customMomentsHeaderGradientStyle.startColor) ?: startColor
        endColor = safeParseColor(customMomentsHeaderGradientStyle.endColor) ?: endColor
    }
}

internal fun BlazeMomentsPlayerFooterGradientStyle.mergedWith(
    customMomentsFooterGradientStyle: BlazeReactMomentsPlayerFooterGradientStyle?
): BlazeMomentsPlayerFooterGradientStyle {
    if (customMomentsFooterGradientStyle == null) return this

    // Each footer value is checked separately and assigned only when present, so an empty custom
    // footer leaves every base value in place.
    val customIsVisible = customMomentsFooterGradientStyle.isVisible
    if (customIsVisible != null) {
        this.isVisible = customIsVisible
    }

    val customStartColor = safeParseColor(customMomentsFooterGradientStyle.startColor)
    if (customStartColor != null) {
        this.startColor = customStartColor
    }

    val customEndColor = safeParseColor(customMomentsFooterGradientStyle.endColor)
    if (customEndColor != null) {
        this.endColor = customEndColor
    }

    // Here the enum mapping result is checked for null before assignment. An endPositioning value
    // that does not map keeps the base positioning.
    customMomentsFooterGradientStyle.endPositioning?.let {
        val endPositioning = it.mapToBlazeEnumClass()
        if (endPositioning != null) {
            this.endPositioning = endPositioning
        }
    }

    return this
}
