// Stand-in for the video SDK's player and CTA models (not served): real data holders.
package com.ixsafen.blazesdk.delegates.models

enum class BlazePlayerType { MOMENTS, STORIES, VIDEOS }

enum class BlazeCTAActionType { DEEPLINK, WEB }

sealed class BlazePlayerEvent {
    data class OnStoryStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val storyId: String)
    }

    data class OnMomentStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val momentId: String)
    }

    data class OnVideoStart(val params: Params) : BlazePlayerEvent() {
        data class Params(val videoId: String)
    }
}
