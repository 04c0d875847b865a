// Stand-in for the marketing SDK's privacy status (not served here).
package com.adobe.marketing.mobile

enum class MobilePrivacyStatus(val value: String) {
    OPT_IN("optedin"),
    OPT_OUT("optedout"),
    UNKNOWN("optunknown")
}
