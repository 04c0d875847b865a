package com.vallavel.alliance.sys.tab

import kotlinx.serialization.Serializable

/**
 * A component shown as a tab of a top-level menu component (its parent).
 */
@Serializable
data class MenuTabInfo(
    val parentLookupKey: String? = null,
    val parentLookupGuid: String? = null,
    val componentLookupKey: String? = null,
    val groupUuid: String? = null
)
