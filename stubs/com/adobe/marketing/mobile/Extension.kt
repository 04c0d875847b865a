// Stand-in for the marketing SDK's extension base (not served here): an extension names its class
// (EXTENSION) for MobileCore.registerExtensions and reports its version.
package com.adobe.marketing.mobile

abstract class Extension(private val version: String) {
    val EXTENSION: Class<out Extension> get() = javaClass

    fun extensionVersion(): String = version
}
