// Stand-in for the venue commerce SDK's screens (not served here; its web pages are not rebuilt):
// each call shows the named SDK screen in the activity, as its title and text.
package com.venuenext.vnwebsdk

import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.widget.TextView

object VNNavigationController {
    private fun show(activity: Activity, screen: String) {
        activity.title = screen
        activity.setContentView(TextView(activity).apply {
            text = screen
            gravity = Gravity.CENTER
        })
    }

    @JvmStatic fun showFnB(activity: Activity) = show(activity, "drinks")
    @JvmStatic fun showOrderHistory(activity: Activity) = show(activity, "orders")
    @JvmStatic fun showQrCode(activity: Activity) = show(activity, "qrcode")
    @JvmStatic fun showWallet(activity: Activity) = show(activity, "wallet")
    @JvmStatic fun showScanner(activity: Activity) = show(activity, "scan")
    @JvmStatic fun showBadge(activity: Activity) = show(activity, "badge")
    @JvmStatic fun showPayments(activity: Activity) = show(activity, "payments")

    /** The stands that sell the product type (all stands without one). */
    @JvmStatic
    fun showStands(activity: Activity, productType: String?) = show(activity, "stands ${productType.orEmpty()}".trim())

    /** The SDK page that a venue link names (the SDK's home without one). */
    @JvmStatic
    fun showDeepLink(activity: Activity, uri: Uri?) = show(activity, uri?.toString() ?: "home")
}
