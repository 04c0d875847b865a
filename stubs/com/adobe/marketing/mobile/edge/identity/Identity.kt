// Stand-in for the marketing SDK's edge identity extension (not served here): its class and version.
package com.adobe.marketing.mobile.edge.identity

import com.adobe.marketing.mobile.Extension

object Identity : Extension("3.0.0")
