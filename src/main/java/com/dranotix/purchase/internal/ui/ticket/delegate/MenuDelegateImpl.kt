/*
 * Implements the menu contract by keeping the event, share URL, member info and listeners in
 * mutable fields and publishing results through LiveData. setMenuListeners stores the listeners
 * and derives the first visibility, and setData then records the event and posts its favorite
 * state if a favorites listener is set. Each click goes to analytics first, then to share or
 * favorite handling, and is finally re-emitted as the clicked item.
 */
package com.dranotix.purchase.internal.ui.ticket.delegate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.MemberInfo
import com.dranotix.foundation.FavoritesStateUtil
import com.dranotix.purchase.TMPurchaseWebsiteConfiguration
import com.dranotix.purchase.internal.ui.ticket.entity.MenuVisibility
import com.dranotix.purchase.internal.ui.ticket.mapper.MenuVisibilityMapper
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.purchase.internal.ui.webview.data.PanelListItem
import com.dranotix.purchase.listener.TMPurchaseFavoritesListener
import com.dranotix.purchase.listener.TMPurchaseSharingListener
import com.dranotix.purchase.listener.TMPurchaseUserAnalyticsListener

/**
 * Visibility comes entirely from the mapper; this class only keeps the latest result.
 */
internal class MenuDelegateImpl(
    private val menuVisibilityMapper : MenuVisibilityMapper
) : MenuDelegate {

    /**
     * Each MutableLiveData is private and exposed through a read-only getter, so only this class
     * can emit values.
     */
    private val favoriteMutableLiveData = MutableLiveData<Boolean>()
    override val favoriteLiveData: LiveData<Boolean>
        get() = favoriteMutableLiveData
    private val _gEDPMenuItemLiveData = MutableLiveData<TMGEDPPanelItem>()
    override val gEDPMenuItemLiveData: LiveData<TMGEDPPanelItem>
        get() = _gEDPMenuItemLiveData
    private val shareMutableLiveData = MutableLiveData<String>()
    override val shareLiveData: LiveData<String>
        get() = shareMutableLiveData
    private val refreshMenuMutableLiveData = MutableLiveData<Unit>()
    override val refreshMenuLiveData: LiveData<Unit>
        get() = refreshMenuMutableLiveData
    /**
     * Null until setMenuListeners or updateMenuVisibility runs; whichever of the two runs later
     * decides the value.
     */
    override var menuVisibility: MenuVisibility? = null
        private set
    override var memberInfo: MemberInfo? = null

    /**
     * Empty until setData; when sharing, it is appended after the share text.
     */
    private var shareUrl = ""
    /**
     * Null until setData; while it is null, analytics, share and favorite clicks do nothing.
     */
    private var discoveryEvent: DiscoveryEvent? = null

    // Menu listeners
    private var tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration? = null
    private var tmPurchaseFavoritesListener: TMPurchaseFavoritesListener? = null
    private var tmPurchaseUserAnalyticsListener: TMPurchaseUserAnalyticsListener? = null
    private var tmPurchaseSharingListener: TMPurchaseSharingListener? = null

    /**
     * Never reassigned in this class, so the mapper always receives false here.
     */
    private var showCalendar: Boolean = false

    override fun setMenuListeners(
        tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration,
        tmPurchaseFavoritesListener: TMPurchaseFavoritesListener?,
        tmPurchaseUserAnalyticsListener: TMPurchaseUserAnalyticsListener?,
        tmPurchaseSharingListener: TMPurchaseSharingListener?
    ) {
        this.tmPurchaseWebsiteConfiguration = tmPurchaseWebsiteConfiguration
        this.tmPurchaseFavoritesListener = tmPurchaseFavoritesListener
        this.tmPurchaseUserAnalyticsListener = tmPurchaseUserAnalyticsListener
        this.tmPurchaseSharingListener = tmPurchaseSharingListener
        // Derives visibility from the configuration alone, replacing any panel-based result.
        menuVisibility = menuVisibilityMapper.fromPurchaseWebsiteConfiguration(tmPurchaseWebsiteConfiguration, showCalendar)
    }

    override fun updateMenuVisibility(
        panelItemList: List<PanelListItem>,
        tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration
    ) {
        // Replaces visibility with the panel-list mapping; this configuration need not match the
        // one stored by setMenuListeners.
        menuVisibility = menuVisibilityMapper.fromPanelList(panelItemList, tmPurchaseWebsiteConfiguration)
    }

    override fun setData(discoveryEvent: DiscoveryEvent, url: String) {
        this.discoveryEvent = discoveryEvent
        shareUrl = url
        // Posts only if setMenuListeners ran first; otherwise favoriteLiveData gets no value.
        // postValue allows a call off the main thread, with delivery on it later.
        tmPurchaseFavoritesListener?.let {
            favoriteMutableLiveData.postValue(
                it.isEventInFavorites(
                    discoveryEvent,
                    memberInfo
                )
            )
        }
    }

    /**
     * Evaluated on every read; yields an empty string when there is no event or no sharing
     * listener.
     */
    override val shareText: String
        get() = discoveryEvent?.let {
            tmPurchaseSharingListener?.getShareTextForEvent(
                it
            )
        } ?: ""

    override fun onGEDPMenuItemClicked(panelItem: TMGEDPPanelItem) {
        // Analytics fire before the item's action, for every item, but only once setData has
        // supplied an event.
        handleMenuItemClickAnalytics(panelItem)
        when (panelItem) {
            TMGEDPPanelItem.SHARE -> handleShareClick()
            TMGEDPPanelItem.FAVORITE -> handleFavoriteClick()
            else -> {
                // Do nothing
            }
        }
        // setValue requires the main thread; every item is emitted here, including SHARE and
        // FAVORITE.
        _gEDPMenuItemLiveData.value = panelItem
    }

    private fun handleMenuItemClickAnalytics(panelItem: TMGEDPPanelItem) {
        discoveryEvent?.let {
            tmPurchaseUserAnalyticsListener?.onMenuItemSelected(it, panelItem)
        }
    }

    private fun handleFavoriteClick() {
        discoveryEvent?.let {
            tmPurchaseFavoritesListener?.let { favoritesListener ->
                if (favoritesListener.isEventInFavorites(it, memberInfo)) {
                    // favoriteLiveData changes only if the listener invokes this callback.
                    favoritesListener.onEventRemovedFromFavorites(it, memberInfo) {
                        favoriteMutableLiveData.value = false
                    }
                } else {
                    favoritesListener.onEventAddedInFavorites(it, memberInfo) {
                        favoriteMutableLiveData.value = true
                        // The shared flag is raised only on add; removing leaves it untouched.
                        FavoritesStateUtil.setUpdatedFavoritesForDiscoveryEvent(true)
                    }
                }

            }
        }
    }

    private fun handleShareClick() {
        discoveryEvent?.let {
            // Text and URL are joined by a space, so the text "Show" and URL "u" give "Show u";
            // with no sharing listener the value is " u".
            shareMutableLiveData.value = "${tmPurchaseSharingListener?.getShareTextForEvent(it) ?: ""} $shareUrl"
        }
    }
}
