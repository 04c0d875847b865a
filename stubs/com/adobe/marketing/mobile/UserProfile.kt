// Stand-in for the marketing SDK's user profile extension (not served here): keeps the user
// attributes set, removes them on request and hands back those asked for.
package com.adobe.marketing.mobile

object UserProfile : Extension("3.0.0") {
    private val attributes = mutableMapOf<String, Any?>()

    @JvmStatic
    fun updateUserAttributes(userAttributes: Map<String, Any?>) {
        attributes.putAll(userAttributes)
    }

    @JvmStatic
    fun removeUserAttributes(attributeNames: List<String>) {
        attributeNames.forEach { attributes.remove(it) }
    }

    @JvmStatic
    fun getUserAttributes(keys: List<String>, callback: AdobeCallback<Map<String, Any?>>) {
        callback.call(attributes.filterKeys { it in keys })
    }
}
