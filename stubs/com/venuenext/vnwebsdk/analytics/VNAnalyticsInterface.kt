// Stand-in for the venue commerce SDK's analytics listener type (not served here).
package com.venuenext.vnwebsdk.analytics

interface VNAnalyticsInterface
