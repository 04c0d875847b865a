/*
 * Adds a single-sign-on handoff to an activity: when the launch extras carry an "sso" key and a
 * "destination_url", the activity opens that URL and finishes. handleSSOResult is the entry point
 * and either launches at once or shows a progress dialog, waits, then launches. The only state is
 * mProgress, which each implementer holds and which the dialog helpers replace and clear on the UI
 * thread.
 */
package com.vallavel.alliance.ui.activities.interfaces

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.util.android.PackageUtils

import timber.log.Timber

interface SSOHandlingActivity {
    /**
     * An interface cannot store state, so the implementing activity supplies this property for the
     * dialog helpers.
     */
    var mProgress: Dialog?

    fun checkForSSOParams(extras: Bundle): Boolean {
        // Both conditions are needed; an "sso" key without a destination, or the reverse, returns
        // false.
        return extras.containsKey("sso") && extras.getString("destination_url") != null
    }

    fun loadSSOFlow(activity: Activity, extras: Bundle) {
        val url = extras.getString("destination_url")
        url?.let {
            PackageUtils.safeLaunchUrl(activity, url)
        }
    }

    /**
     * If a url is not able to be opened instantaneously due to external factors,
     * use this method to display a progress dialog during the handoff execution to signal a pause to
     * the user.
     */
    fun handleSSOResult(activity: Activity, extras: Bundle) {
        // URLs containing "crowdplay" wait 5000 ms behind a non-cancelable dialog; the delayed
        // block runs on the main looper, and the activity finishes only after the launch call.
        if(shouldDelaySSONavigation(extras.getString("destination_url"))) {
            showProgressDialog(activity)
            Handler(Looper.getMainLooper()).postDelayed({
                hideProgressDialog(activity)
                loadSSOFlow(activity, extras)
                activity.finish()
            },
            ssoNavigationDelayLength(extras.getString("destination_url")))
        } else {
            loadSSOFlow(activity, extras)
            activity.finish()
        }
    }

    private fun shouldDelaySSONavigation(url: String?): Boolean {
        return url != null && url.contains("crowdplay")
    }

    private fun ssoNavigationDelayLength(url: String?): Long {
        return if(url != null && url.contains("crowdplay")) {
            5000
        } else { 1 }
    }

    private fun showProgressDialog(activity: Activity) {
        activity.runOnUiThread {
            try {
                // Cancelling any earlier dialog first keeps repeated calls from leaving an older
                // one on screen.
                mProgress?.cancel()
                val dialogView = activity.layoutInflater
                    .inflate(R.layout.vw_progress_dialog, null)

                mProgress = Dialog(activity, R.style.Theme_AdeptAppTheme_ProgressDialog).apply {
                    setContentView(dialogView)
                    setCancelable(false)
                }

                mProgress?.show()
            } catch (e: Exception) {
                Timber.w("Failed to show progress dialog with error ${e.message}")
            }
        }
    }

    private fun hideProgressDialog(activity: Activity) {
        activity.runOnUiThread {
            try {
                // The reference is cleared after cancelling so a later show starts from no dialog.
                mProgress?.hide()
                mProgress?.cancel()
                mProgress = null
            } catch (e: Exception) {
                Timber.w("Failed to hide progress dialog")
            }
        }
    }
}
