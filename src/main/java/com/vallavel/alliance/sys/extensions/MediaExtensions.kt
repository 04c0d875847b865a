/*
 * Extensions that apply a nullable float to a Slider. A null argument changes nothing except that
 * a negative valueFrom is first reset to zero.
 */
package com.vallavel.alliance.sys.extensions

import com.google.android.material.slider.Slider

fun Slider.safeSetValue(position: Float?) {
    if (valueFrom < 0f) valueFrom = 0f
    val pos = position ?: return
    if (pos in valueFrom..valueTo) {
        value = pos
    }
}

fun Slider.safeSetValueTo(position: Float?) {
    if (valueFrom < 0f) valueFrom = 0f
    val pos = position ?: return
    if (value > pos && value <= valueTo) value = pos
    if (pos > 0f) valueTo = pos
}
