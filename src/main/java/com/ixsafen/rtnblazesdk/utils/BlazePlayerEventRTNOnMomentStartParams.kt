/*
 * JSON payload carrying the moment id for OnMomentStart events.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

internal data class BlazePlayerEventRTNOnMomentStartParams(
    val momentId: String,
) : GsonSerializable
