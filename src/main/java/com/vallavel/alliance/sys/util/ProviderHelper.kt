/*
 * Forwards inbox and ticketing-credential operations to every provider that ProviderManager
 * returns. Each ticketing method maps the credential managers to their ticketing providers and
 * makes the same call on each. @JvmStatic lets Java callers call these methods statically. With no
 * providers registered, the calls do nothing.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import kotlin.jvm.JvmStatic

object ProviderHelper {
    fun markAllNotificationsAsRead() {
        // Each inbox provider marks all of its own messages as read.
        ProviderManager.getInboxProviders().forEach { it.markAllMessagesAsRead() }
    }

    @JvmStatic
    fun ticketingLoginWithCredentials(
        source: TicketingProvider,
        memberId: String,
        firstName: String? = null,
        lastName: String? = null,
        email: String? = null,
        flashMemberId: String? = null,
        flashMobileId: String? = null
    ) {
        val providers = ProviderManager.getTicketingCredentialManagers()
        // Optional fields default to null and reach each provider as given, with source naming the
        // ticketing provider the credentials belong to.
        providers.map { it.getTicketingProvider() }
            .forEach { it.setCredentials(
                source,
                memberId,
                firstName,
                lastName,
                email,
                flashMemberId,
                flashMobileId)
            }
    }

    @JvmStatic
    fun ticketingLogout(source: TicketingProvider) {
        val providers = ProviderManager.getTicketingCredentialManagers()
        // Each provider clears only the credentials for the given source.
        providers.map { it.getTicketingProvider() }
            .forEach { it.clearCredentials(source) }
    }

    @JvmStatic
    fun setTicketingIdToken(token: String?) {
        val providers = ProviderManager.getTicketingCredentialManagers()
        // A null token is passed to each provider as is.
        providers.map { it.getTicketingProvider() }
            .forEach { it.setToken(token) }
    }
}
