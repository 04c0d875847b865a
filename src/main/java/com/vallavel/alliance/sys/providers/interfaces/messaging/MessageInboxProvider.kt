package com.vallavel.alliance.sys.providers.interfaces.messaging

/**
 * A provider with a message inbox; only those that support a count are listed for it.
 */
interface MessageInboxProvider {
    var supportsInboxCount: Boolean
}
