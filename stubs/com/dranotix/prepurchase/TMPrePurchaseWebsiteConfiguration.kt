// Stand-in for the ticketing SDK's attraction and venue page settings (not served here): the
// entity's id, market, page type and name.
package com.dranotix.prepurchase

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.prepurchase.action.TMPageType

data class TMPrePurchaseWebsiteConfiguration(
    val discoveryID: String,
    val hostType: TMMarketDomain,
    val pageType: TMPageType = TMPageType.Artist,
    val name: String? = null,
    val showFavoriteButton: Boolean = true,
    val showShareButton: Boolean = true
)
