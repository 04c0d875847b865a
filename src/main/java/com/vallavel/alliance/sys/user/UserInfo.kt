package com.vallavel.alliance.sys.user

/**
 * The claims an OAuth provider's userinfo endpoint returned.
 */
data class UserInfo(val additionalClaims: Map<String, String?>) {
    val extraData: Map<String, String?>
        get() = additionalClaims
}
