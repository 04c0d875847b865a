/*
 * Declares no members, so every DispatcherProvider member keeps its interface default.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.providers.interfaces.DispatcherProvider

class DefaultDispatcherProvider : DispatcherProvider
