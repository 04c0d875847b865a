// Stand-in for the video SDK's size and inset holders (not served): real data holders.
package com.ixsafen.blazesdk.style.shared.models

data class BlazeDp(val value: Int)

data class BlazeInsets(
    var top: BlazeDp = BlazeDp(0),
    var bottom: BlazeDp = BlazeDp(0),
    var start: BlazeDp = BlazeDp(0),
    var end: BlazeDp = BlazeDp(0),
)
