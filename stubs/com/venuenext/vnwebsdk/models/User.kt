// Stand-in for the venue commerce SDK's user (not served here).
package com.venuenext.vnwebsdk.models

data class User(
    val userId: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val loginProvider: String? = null
)
