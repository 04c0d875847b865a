/*
 * Declares the menu contract for a discovery page. Callers supply listeners and configuration,
 * then the page entity with its URL, and afterwards forward favorite, share and search clicks.
 * Results come back as LiveData streams for favorite state, share events, search signals, menu
 * visibility and the entity, which the view observes.
 */
package com.dranotix.prepurchase.discovery.delegate

import androidx.lifecycle.LiveData
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.utils.SingleLiveDataValue
import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.prepurchase.discovery.entity.MenuVisibility
import com.dranotix.prepurchase.discovery.entity.ShareEvent
import com.dranotix.prepurchase.listener.TMPrePurchaseFavoritesListener
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.listener.TMPrePurchaseUserAnalyticsListener

interface MenuDelegate {
    /**
     * Switches sharing to city mode, where the implementation shares without an entity.
     */
    var isCDP : Boolean
    fun setMenuListeners(
        tmPrePurchaseWebsiteConfiguration: TMPrePurchaseWebsiteConfiguration?,
        tmPrePurchaseFavoritesListener: TMPrePurchaseFavoritesListener?,
        tmPrePurchaseUserAnalyticsListener: TMPrePurchaseUserAnalyticsListener?,
        tmPrePurchaseSharingListener: TMPrePurchaseSharingListener?
    )
    fun setDiscoveryAbstractData(discoveryAbstractEntity: DiscoveryAbstractEntity, url: String)
    fun updateMenuVisibility(isVisible: Boolean)
    fun onFavoriteMenuItemClicked()
    fun onShareMenuItemClicked()
    fun onSearchItemClicked()
    fun getShareText(): String
    fun getFavoriteLiveData(): LiveData<Boolean>
    fun getShareLiveData(): LiveData<ShareEvent>
    fun getSearchLiveData(): LiveData<Unit>
    /**
     * Derived from the website configuration passed to setMenuListeners.
     */
    val menuVisibility: MenuVisibility?
    fun getMenuVisibilityLiveData(): LiveData<Boolean>
    val abstractEntityLiveData: LiveData<SingleLiveDataValue<DiscoveryAbstractEntity>>

    fun getDiscoveryAbstractData(): DiscoveryAbstractEntity?
}
