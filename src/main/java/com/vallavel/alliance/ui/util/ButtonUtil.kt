/*
 * Builds onboarding pitch buttons as TextViews, styled from the component's string configurations
 * named by a prefix and the pitch postfix constants.
 */
package com.vallavel.alliance.ui.util

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.data.models.configuration.Component

object ButtonUtil {
    /**
     * A pitch button styled from the component: "<prefix>_text", background "<prefix>_color" and
     * text colour "<prefix>_border_text_color"; it shares a row's width with its neighbours.
     */
    @JvmStatic
    fun createStyledOnboardingButton(
        activity: Activity,
        component: Component?,
        prefix: String,
        onClick: () -> Unit
    ): TextView {
        val config = Components.Pitch.Configurations
        val button = TextView(activity)
        // A null component or a missing key gives an empty label; the colour steps are then
        // skipped and the TextView keeps its defaults.
        button.text = component?.getStringConfigurationOrNull("${prefix}_${config.BUTTON_TEXT_POSTFIX}") ?: ""
        button.gravity = Gravity.CENTER
        // 12dp of padding in pixels, truncated: at density 2.625 this is 31.5, so 31.
        val padding = (12 * activity.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding, padding, padding)
        // Color.parseColor throws IllegalArgumentException on text it cannot read, such as a hex
        // value without its '#'.
        component?.getStringConfigurationOrNull("${prefix}_${config.BUTTON_COLOR_POSTFIX}")?.let {
            button.setBackgroundColor(Color.parseColor(it))
        }
        component?.getStringConfigurationOrNull("${prefix}_${config.BUTTON_TEXT_COLOR_POSTFIX}")?.let {
            button.setTextColor(Color.parseColor(it))
        }
        // Width 0 with weight 1 in a horizontal LinearLayout splits the row equally among the
        // weighted buttons.
        button.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        button.setOnClickListener { onClick() }
        return button
    }
}
