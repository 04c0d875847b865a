// Stand-in for the video SDK's delegate interfaces (not served): the callbacks the SDK makes.
package com.ixsafen.blazesdk.delegates

import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.delegates.models.BlazeCTAActionType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BlazeLinkActionHandleType
import com.ixsafen.blazesdk.shared.results.BlazeResult

interface BlazeSDKDelegate {
    fun onErrorThrown(error: BlazeResult.Error)
    fun onEventTriggered(eventData: BlazeAnalyticsEvent)
}

interface BlazePlayerEntryPointDelegate {
    /** Returns true when the app handles the CTA itself. */
    fun onTriggerCTA(playerType: BlazePlayerType, sourceId: String?, actionType: BlazeCTAActionType, actionParam: String): Boolean
    fun onTriggerPlayerBodyTextLink(playerType: BlazePlayerType, sourceId: String?, actionParam: String): BlazeLinkActionHandleType
    fun onPlayerDidAppear(playerType: BlazePlayerType, sourceId: String?)
    fun onPlayerDidDismiss(playerType: BlazePlayerType, sourceId: String?)
    fun onDataLoadStarted(playerType: BlazePlayerType, sourceId: String?)
    fun onDataLoadComplete(playerType: BlazePlayerType, sourceId: String?, itemsCount: Int, result: BlazeResult<Unit>)
    fun onPlayerEventTriggered(playerType: BlazePlayerType, sourceId: String?, event: BlazePlayerEvent)
}

/** A widget's callbacks: the player's ones and a click on one of its items. */
interface BlazeWidgetDelegate : BlazePlayerEntryPointDelegate {
    fun onItemClicked(sourceId: String?, itemId: String, itemTitle: String?)
}
