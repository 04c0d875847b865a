// Stand-in for the marketing SDK's edge bridge extension (not served here): its class and version.
package com.adobe.marketing.mobile.edge.bridge

import com.adobe.marketing.mobile.Extension

object EdgeBridge : Extension("3.0.0")
