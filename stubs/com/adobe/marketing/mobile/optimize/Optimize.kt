// Stand-in for the marketing SDK's optimize extension (not served here): its class and version.
package com.adobe.marketing.mobile.optimize

import com.adobe.marketing.mobile.Extension

object Optimize : Extension("3.0.0")
