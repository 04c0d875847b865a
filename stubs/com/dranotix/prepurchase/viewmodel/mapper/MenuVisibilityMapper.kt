// Stand-in for the ticketing SDK's attraction and venue page menu mapper (not served here): the
// settings' buttons, all shown without settings.
package com.dranotix.prepurchase.viewmodel.mapper

import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.prepurchase.discovery.entity.MenuVisibility

class MenuVisibilityMapper {
    fun fromPurchaseWebsiteConfiguration(configuration: TMPrePurchaseWebsiteConfiguration?) = MenuVisibility(
        isFavoriteVisible = configuration?.showFavoriteButton ?: true,
        isShareVisible = configuration?.showShareButton ?: true
    )
}
