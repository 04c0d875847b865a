package com.vallavel.alliance.sys.debug.base.data

/**
 * What pressing a debug info line does: LAUNCH_SDK_DEBUG opens the SDK's debug link.
 */
enum class DebugInfoPressAction {
    LAUNCH_SDK_DEBUG
}
