// Stand-in for the marketing SDK's consent extension (not served here): keeps the consents it is
// given, each update merged over the ones before, and hands them back.
package com.adobe.marketing.mobile.edge.consent

import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Extension

object Consent : Extension("3.0.0") {
    private val consents = mutableMapOf<String, Any>()

    @JvmStatic
    fun update(update: Map<String, Any>) {
        consents.putAll(update)
    }

    @JvmStatic
    fun getConsents(callback: AdobeCallback<Map<String, Any>>) {
        callback.call(consents.toMap())
    }
}
