package com.vallavel.alliance.constants

/**
 * Which web view a webview link opens; handed on in the "webview_type" extra.
 */
enum class WebviewType {
    PARTNER,
    ALLIANCE,
    ADVANCED,
    SECURE
}
