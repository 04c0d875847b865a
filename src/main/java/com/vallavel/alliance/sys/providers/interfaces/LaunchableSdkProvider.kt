/*
 * Joins VersionableProvider and ProviderBase and adds launch, whose default does nothing.
 */
package com.vallavel.alliance.sys.providers.interfaces

import android.content.Context
import android.os.Bundle

interface LaunchableSdkProvider : VersionableProvider, ProviderBase {

    fun launch(context: Context?, args: Bundle?) {
    }

}
