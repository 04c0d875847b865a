package com.vallavel.alliance.sdks.adobe.providers

import android.content.Context
import android.net.Uri

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.services.ui.PresentationDelegate
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager

/**
 * The marketing SDK's notification channels; the SDK makes its own.
 */
class AdobeNotificationChannelManager(val context: Context) : NotificationChannelManager

/**
 * Shows the marketing SDK's in-app messages: the SDK's presentation delegate.
 */
class AdobeInAppMessageProvider : PresentationDelegate, ProviderBase

/**
 * Tells the marketing SDK's lifecycle when the app comes to the foreground and leaves it.
 */
class AdobeLifecycleObserver(val provider: AdobeProvider) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        MobileCore.lifecycleStart(null)
    }

    override fun onPause(owner: LifecycleOwner) {
        MobileCore.lifecyclePause()
    }
}

/**
 * Adds the visitor id to the web links the app opens; a link the SDK can't take opens as it is.
 */
class AdobeUrlTransformFunc : UrlInterceptor.TransformFunction {
    override fun transform(url: String, callback: (String) -> Unit) {
        Identity.appendVisitorInfoForURL(url, object : AdobeCallbackWithError<String> {
            override fun call(value: String) = callback(value)
            override fun fail(error: AdobeError) = callback(url)
        })
    }
}

/**
 * A routed link's campaign parameter (the configured campaign_url_key) becomes a user attribute.
 */
class AdobeUriParamInterceptor(private val queryKey: String, private val provider: AdobeProvider) :
    UriQueryParamInterceptor.QueryParamInterceptor {
    override fun intercept(uri: Uri, value: String) {
        provider.updateUserAttributes(mapOf(queryKey to value))
    }
}
