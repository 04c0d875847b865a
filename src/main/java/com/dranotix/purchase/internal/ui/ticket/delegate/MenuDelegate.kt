/*
 * Declares the contract for the ticket screen's menu: LiveData streams for the favorite state, the
 * clicked panel item, the text to share and a Unit refresh signal, plus the current menu
 * visibility and member info. Callers register the website configuration and optional listeners,
 * supply the event and its URL, and then forward menu clicks. Visibility can also be recomputed
 * from a panel list.
 */
package com.dranotix.purchase.internal.ui.ticket.delegate

import androidx.lifecycle.LiveData
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.MemberInfo
import com.dranotix.purchase.TMPurchaseWebsiteConfiguration
import com.dranotix.purchase.internal.ui.ticket.entity.MenuVisibility
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.purchase.internal.ui.webview.data.PanelListItem
import com.dranotix.purchase.listener.TMPurchaseFavoritesListener
import com.dranotix.purchase.listener.TMPurchaseSharingListener
import com.dranotix.purchase.listener.TMPurchaseUserAnalyticsListener

internal interface MenuDelegate {

    val favoriteLiveData: LiveData<Boolean>
    val gEDPMenuItemLiveData: LiveData<TMGEDPPanelItem>
    val shareLiveData: LiveData<String>
    val refreshMenuLiveData: LiveData<Unit>

    val shareText: String
    val menuVisibility: MenuVisibility?
    var memberInfo: MemberInfo?

    fun updateMenuVisibility(
        panelItemList: List<PanelListItem>,
        tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration
    )

    /**
     * Supplies the event and URL that sharing, favorites and analytics all depend on.
     */
    fun setData(discoveryEvent: DiscoveryEvent, url: String)

    fun onGEDPMenuItemClicked(panelItem: TMGEDPPanelItem)

    fun setMenuListeners(
        tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration,
        tmPurchaseFavoritesListener: TMPurchaseFavoritesListener?,
        tmPurchaseUserAnalyticsListener: TMPurchaseUserAnalyticsListener?,
        tmPurchaseSharingListener: TMPurchaseSharingListener?
    )

}
