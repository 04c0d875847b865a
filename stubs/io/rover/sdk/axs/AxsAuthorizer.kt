// Stand-in for the engagement SDK's third ticketing authorizer (not served here): keeps the user id
// and the flash member and mobile ids.
package io.rover.sdk.axs

class AxsAuthorizer {
    var userId: String? = null
        private set
    var flashMemberId: String? = null
        private set
    var flashMobileId: String? = null
        private set

    fun setUserId(userId: String?, flashMemberId: String?, flashMobileId: String?) {
        this.userId = userId
        this.flashMemberId = flashMemberId
        this.flashMobileId = flashMobileId
    }

    fun clearCredentials() {
        userId = null
        flashMemberId = null
        flashMobileId = null
    }
}
