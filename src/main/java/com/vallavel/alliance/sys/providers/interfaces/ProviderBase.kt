/*
 * Lets providers take string-named method calls by callback or by return value; the defaults
 * handle nothing, never invoke the callback and return null.
 */
package com.vallavel.alliance.sys.providers.interfaces

interface ProviderBase {

    fun methodCall(method: String, params: Map<String, Any>?, callback: (Any?) -> Unit) {
    }

    fun methodCall(method: String, params: Map<String, Any>?): Any? {
        return null
    }

    fun canHandleMethodCall(method: String): Boolean {
        return false
    }
}
