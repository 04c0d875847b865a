package com.vallavel.alliance.sdks.reviews

import android.app.Activity

import com.google.android.play.core.review.ReviewManagerFactory

import timber.log.Timber

/**
 * The app store's in-app review flow: asks the store for it and, when it comes back, launches it on
 * the activity; a failure (e.g. no store service) is logged.
 */
object InAppReviewHelper {
    @JvmStatic
    fun startReviewFlow(activity: Activity?) {
        val host = activity ?: return
        val manager = ReviewManagerFactory.create(host)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(host, request.result)
            } else {
                Timber.w(request.exception, "In-app review flow not available")
            }
        }
    }
}
