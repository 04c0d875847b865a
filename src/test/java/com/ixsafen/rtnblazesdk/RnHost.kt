package com.ixsafen.rtnblazesdk

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.NoSuchKeyException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.mockito.ArgumentMatchers.anyString
import org.mockito.Mockito
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/*
 * The React Native host, played by the tests: JS can't run here. The host hands the package a
 * context, calls the modules' methods and the managers' props and commands with maps as JS sends
 * them, and records what reaches JS (promises, device events, view events).
 */

/** Arguments makes native maps, whose library isn't here: the host's maps are Java ones. */
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        @JvmStatic @Implementation fun createMap(): WritableMap = JavaOnlyMap()
        @JvmStatic @Implementation fun createArray(): WritableArray = JavaOnlyArray()
    }
}

/** One thing sent to JS: a device event (viewId null) or an event of the view viewId. */
data class JsEvent(val viewId: Int?, val name: String, val params: ReadableMap?)

class RnHostContext(base: Context) : ReactApplicationContext(base) {
    val events = mutableListOf<JsEvent>()
    val modules = mutableMapOf<String, NativeModule>()
    private val catalyst = Mockito.mock(CatalystInstance::class.java).also {
        Mockito.`when`(it.getNativeModule(anyString())).thenAnswer { call -> modules[call.getArgument(0)] }
    }

    override fun getCatalystInstance(): CatalystInstance = catalyst

    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
            when (method.name) {
                "emit" -> events += JsEvent(null, args[0] as String, args[1] as ReadableMap?)
                "receiveEvent" -> events += JsEvent(args[0] as Int, args[1] as String, args[2] as ReadableMap?)
            }
            null
        } as T
}

/** A map as React Native hands it over: absent numbers and booleans throw NoSuchKeyException. */
class JsMap : JavaOnlyMap() {
    override fun getBoolean(name: String) = if (hasKey(name)) super.getBoolean(name) else throw NoSuchKeyException(name)
    override fun getInt(name: String) = if (hasKey(name)) super.getInt(name) else throw NoSuchKeyException(name)
}

fun jsMap(vararg entries: Pair<String, Any?>) = JsMap().apply {
    for ((key, value) in entries) when (value) {
        null -> putNull(key)
        is String -> putString(key, value)
        is Boolean -> putBoolean(key, value)
        is Number -> putDouble(key, value.toDouble())
        is ReadableMap -> putMap(key, value)
        else -> error("not a JS value: $value")
    }
}

class HostPromise : Promise {
    var settled = false
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    var userInfo: WritableMap? = null

    override fun resolve(value: Any?) = settle { this.value = value }
    override fun reject(code: String?, message: String?) = reject(code, message, null, null)
    override fun reject(code: String?, throwable: Throwable?) = reject(code, null, throwable, null)
    override fun reject(code: String?, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
    override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
    override fun reject(code: String, userInfo: WritableMap) = reject(code, null, null, userInfo)
    override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = reject(code, null, throwable, userInfo)
    override fun reject(code: String?, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
    @Deprecated("as in Promise")
    override fun reject(message: String) = reject(null, message, null, null)
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = settle {
        this.code = code
        this.message = message ?: throwable?.message
        this.userInfo = userInfo
    }

    private fun settle(block: () -> Unit) {
        check(!settled) { "promise settled twice" }
        settled = true
        block()
    }
}
