package com.vallavel.alliance.sys.providers

import android.net.Uri

/**
 * Lets providers act on a query parameter of any routed link: each interceptor registered for a
 * key is called with that key's value when a link carries it.
 */
object UriQueryParamInterceptor {
    fun interface QueryParamInterceptor {
        fun intercept(uri: Uri, value: String)
    }

    private val interceptors = mutableMapOf<String, QueryParamInterceptor>()

    @JvmStatic
    fun addInterceptor(key: String, interceptor: QueryParamInterceptor) {
        interceptors[key] = interceptor
    }

    @JvmStatic
    fun handleIntercepts(uri: Uri) {
        interceptors.forEach { (key, interceptor) ->
            uri.getQueryParameter(key)?.let { interceptor.intercept(uri, it) }
        }
    }
}
