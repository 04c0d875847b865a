package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.debug.base.data.SdkInformation

/**
 * A provider that reports its SDK's version.
 */
interface VersionableProvider {
    fun getSdkInformation(): List<SdkInformation>
}
