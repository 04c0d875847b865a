/*
 * Hands out coroutine dispatchers through methods whose defaults return the standard Dispatchers,
 * so an implementation can override any of them to return different dispatchers.
 */
package com.vallavel.alliance.sys.providers.interfaces

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider : ProviderBase {
    fun main(): CoroutineDispatcher = Dispatchers.Main
    fun io(): CoroutineDispatcher = Dispatchers.IO
    fun unconfined(): CoroutineDispatcher = Dispatchers.Unconfined
    fun default(): CoroutineDispatcher = Dispatchers.Default
}
