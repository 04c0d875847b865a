package com.vallavel.alliance.ui.activities.pitch

import android.widget.LinearLayout
import android.widget.TextView

import com.vallavel.alliance.core.R

/**
 * A pitch screen on the plain pitch layout: its buttons go in one row.
 */
abstract class PitchActivity : PitchActivityBase() {
    override fun setupBindings() {
        setContentView(R.layout.activity_pitch)
    }

    override fun addButtonToContainer(view: TextView) {
        findViewById<LinearLayout>(R.id.pitch_button_row).addView(view)
    }
}
