// Stand-in for the ticketing SDK's event page menu mapper (not served here): the settings' share
// and watch-list items, or the panel's visible items.
package com.dranotix.purchase.internal.ui.ticket.mapper

import com.dranotix.purchase.TMPurchaseWebsiteConfiguration
import com.dranotix.purchase.internal.ui.ticket.entity.MenuVisibility
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.purchase.internal.ui.webview.data.PanelListItem

internal class MenuVisibilityMapper {
    fun fromPurchaseWebsiteConfiguration(configuration: TMPurchaseWebsiteConfiguration, showCalendar: Boolean) =
        MenuVisibility(configuration.showShareToolbarButton, configuration.watchListEnabled, showCalendar)

    fun fromPanelList(panelItems: List<PanelListItem>, configuration: TMPurchaseWebsiteConfiguration): MenuVisibility {
        val visible = panelItems.filter { it.visible }.map { it.item }
        return MenuVisibility(TMGEDPPanelItem.SHARE in visible, TMGEDPPanelItem.FAVORITE in visible, TMGEDPPanelItem.CALENDAR in visible)
    }
}
