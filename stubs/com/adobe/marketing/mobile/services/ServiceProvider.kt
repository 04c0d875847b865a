// Stand-in for the marketing SDK's service registry (not served here): its UI service keeps the
// presentation delegate that in-app messages are handed to.
package com.adobe.marketing.mobile.services

import com.adobe.marketing.mobile.services.ui.PresentationDelegate

class ServiceProvider private constructor() {
    val uiService = UIService()

    class UIService {
        var delegate: PresentationDelegate? = null
            private set

        fun setPresentationDelegate(delegate: PresentationDelegate) {
            this.delegate = delegate
        }
    }

    companion object {
        private val instance = ServiceProvider()

        @JvmStatic
        fun getInstance(): ServiceProvider = instance
    }
}
