/*
 * Handles web analytics callbacks from the pre-purchase web pages. Only the two error callbacks
 * act, logging the page URI and the exception message at verbose level. The loading, UAL and
 * timing callbacks have empty bodies.
 */
package com.vallavel.alliance.sdks.ticketmaster2.listeners

import com.dranotix.foundation.entity.UALPageView
import com.dranotix.foundation.entity.UALUserAction
import com.dranotix.prepurchase.listener.TMPrePurchaseWebAnalyticsListener

import java.net.URL

import timber.log.Timber

class AlliancePrePurchaseWebAnalyticsListener : TMPrePurchaseWebAnalyticsListener {
    override fun onLoadingPage(url: URL) {
    }

    /**
     * When error.message is null, the string template prints the word null in its place.
     */
    override fun errorOnPageLoad(url: URL, error: Exception) {
        Timber.v("errorOnPageLoad ${url.toURI()} with error ${error.message}")
    }

    override fun errorOnWebpage(url: URL, error: Exception) {
        Timber.v("errorOnWebpage ${url.toURI()} with error ${error.message}")
    }

    override fun onWebpageReportedUALPageView(pageView: UALPageView) {
    }

    override fun onWebpageReportedUALUserAction(action: UALUserAction) {
    }

    override fun onPageLoadComplete(url: URL, duration: Long) {
    }

    override fun onPageLoadProgressBarTimeout(url: URL, duration: Long) {
    }
}
