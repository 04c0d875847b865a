// Stand-in for the ticketing SDK's tickets client (not served here): holds its sign-in client.
package com.dranotix.tickets.ticketssdk

import android.content.Context

import com.dranotix.authenticationsdk.TMAuthentication

class TicketsSDKClient private constructor(val authenticationSDKClient: TMAuthentication?) {
    class Builder {
        private var authentication: TMAuthentication? = null

        fun authenticationSDKClient(authentication: TMAuthentication) = apply { this.authentication = authentication }

        fun build(context: Context) = TicketsSDKClient(authentication)
    }
}
