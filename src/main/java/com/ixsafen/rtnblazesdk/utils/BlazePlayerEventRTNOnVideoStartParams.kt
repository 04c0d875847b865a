/*
 * JSON payload carrying the video id for OnVideoStart events.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

internal data class BlazePlayerEventRTNOnVideoStartParams(
    val videoId: String,
) : GsonSerializable
