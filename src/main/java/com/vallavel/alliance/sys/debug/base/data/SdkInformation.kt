package com.vallavel.alliance.sys.debug.base.data

/**
 * One SDK's line on the debug info screen; pressing it runs the detail action with its data.
 */
data class SdkInformation(
    val name: String,
    val version: String? = null,
    val packageName: String? = null,
    val detailAction: DebugInfoPressAction? = null,
    val detailActionData: String? = null
)
