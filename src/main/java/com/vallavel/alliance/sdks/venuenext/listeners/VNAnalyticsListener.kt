package com.vallavel.alliance.sdks.venuenext.listeners

import com.venuenext.vnwebsdk.analytics.VNAnalyticsInterface

/**
 * The venue commerce SDK's analytics listener.
 */
class VNAnalyticsListener : VNAnalyticsInterface
