package com.vallavel.alliance.data.models.extras

/**
 * A push message received by a push provider, as it is tracked.
 */
data class PushTrackingModel(
    val provider: String,
    val pushId: String?,
    val partnerTag: String? = null,
    val isForeground: Boolean? = null,
    val errorMessage: String? = null,
    val payload: Map<String, String> = emptyMap()
)
