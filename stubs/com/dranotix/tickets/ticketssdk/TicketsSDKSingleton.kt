// Stand-in for the ticketing SDK's tickets holder (not served here): keeps the app context and the
// tickets client.
package com.dranotix.tickets.ticketssdk

import android.content.Context

object TicketsSDKSingleton {
    var context: Context? = null
        private set
    var client: TicketsSDKClient? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun setTicketsSdkClient(client: TicketsSDKClient) {
        this.client = client
    }
}
