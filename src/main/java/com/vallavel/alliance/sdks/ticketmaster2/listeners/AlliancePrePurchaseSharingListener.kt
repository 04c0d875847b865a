/*
 * Supplies the share text for an artist or venue as the entity's name, or an empty string when the
 * entity or its name is null.
 */
package com.vallavel.alliance.sdks.ticketmaster2.listeners

import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener

class AlliancePrePurchaseSharingListener : TMPrePurchaseSharingListener {
    override fun getShareTextForArtistOrVenue(abstractEntity: DiscoveryAbstractEntity?): String {
        return abstractEntity?.name.orEmpty()
    }
}
