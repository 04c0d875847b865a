package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash

/**
 * A provider that tracks push messages: each received message goes to the log and, as an
 * analytics action, to the main store.
 */
interface PushTrackable {
    fun trackPush(model: PushTrackingModel) {
        LogStash.i("Push received from ${model.provider}: ${model.pushId}", function = "trackPush",
            partnerTag = model.partnerTag, extras = model.payload + listOfNotNull(model.errorMessage?.let { "error" to it }))
        CoreModule.getMainStore().dispatchMainThread(model)
    }
}
