package com.vallavel.alliance.sys.providers.interfaces

/**
 * A provider that reports its SDK's version.
 */
interface VersionableProvider
