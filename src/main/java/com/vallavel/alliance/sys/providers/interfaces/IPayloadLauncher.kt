package com.vallavel.alliance.sys.providers.interfaces

import android.os.Bundle

/**
 * A provider that may open a screen from a push payload's extras.
 */
interface IPayloadLauncher {
    fun canHandlePayload(extras: Bundle): Boolean
}
