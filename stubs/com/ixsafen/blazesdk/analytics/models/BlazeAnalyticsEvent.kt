// Stand-in for the video SDK's analytics event (not served): holds the event as JSON text.
package com.ixsafen.blazesdk.analytics.models

data class BlazeAnalyticsEvent(val asJsonString: String)
