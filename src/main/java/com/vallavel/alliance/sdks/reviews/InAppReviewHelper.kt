package com.vallavel.alliance.sdks.reviews

import android.app.Activity

import timber.log.Timber

/**
 * Stand-in for the app store's in-app review flow (no store service here): it only counts the
 * requests to show the review prompt.
 */
object InAppReviewHelper {
    @JvmStatic
    var reviewFlowsStarted = 0
        private set

    @JvmStatic
    fun startReviewFlow(activity: Activity?) {
        reviewFlowsStarted++
        Timber.v("In-app review requested from ${activity?.javaClass?.simpleName}")
    }
}
