// Stand-in for the video SDK's videos player style (not served); the bridge sets none of its parts.
package com.ixsafen.blazesdk.style.players.videos

class BlazeVideosPlayerStyle {
    companion object {
        fun base() = BlazeVideosPlayerStyle()
    }
}
