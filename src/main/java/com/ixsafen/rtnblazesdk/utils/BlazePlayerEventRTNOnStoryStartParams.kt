/*
 * JSON payload carrying the story id for OnStoryStart events.
 */
package com.ixsafen.rtnblazesdk.utils

import com.ixsafen.rtnblazesdk.utils.parsing.GsonSerializable

internal data class BlazePlayerEventRTNOnStoryStartParams(
    val storyId: String,
) : GsonSerializable
