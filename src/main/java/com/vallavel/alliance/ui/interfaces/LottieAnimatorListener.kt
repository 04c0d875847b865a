package com.vallavel.alliance.ui.interfaces

import android.animation.Animator

/**
 * An animator listener whose callbacks all default to doing nothing.
 */
interface LottieAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
