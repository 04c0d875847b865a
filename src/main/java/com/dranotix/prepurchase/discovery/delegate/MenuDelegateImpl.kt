/*
 * Holds the menu state for a discovery page and turns menu clicks into events. Callers first pass
 * listeners with setMenuListeners, which also maps the website configuration to menuVisibility.
 * They then pass the page entity with setDiscoveryAbstractData. Click handlers read the stored
 * entity and listeners and push results into private MutableLiveData streams, which the getters
 * expose read-only. Every update uses postValue, so it may be called from any thread. Observers
 * receive the value later on the main thread, and of several quick posts only the latest is
 * delivered.
 */
package com.dranotix.prepurchase.discovery.delegate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.utils.SingleLiveDataValue
import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.prepurchase.action.TMPageType
import com.dranotix.prepurchase.action.TMPrePurchaseMenuItem
import com.dranotix.prepurchase.discovery.entity.MenuVisibility
import com.dranotix.prepurchase.discovery.entity.ShareEvent
import com.dranotix.prepurchase.listener.TMPrePurchaseFavoritesListener
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.listener.TMPrePurchaseUserAnalyticsListener
import com.dranotix.prepurchase.viewmodel.mapper.MenuVisibilityMapper
import timber.log.Timber

internal class MenuDelegateImpl(private val menuVisibilityMapper: MenuVisibilityMapper) :
    MenuDelegate {
    /**
     * Whether the current entity is in favorites. It is written when the entity is set and after
     * each add or remove finishes.
     */
    private val favoriteMutableLiveData = MutableLiveData<Boolean>()
    private val shareMutableLiveData = MutableLiveData<ShareEvent>()
    private val searchMutableLiveData = MutableLiveData<Unit>()
    private val menuVisibilityMutableLiveData = MutableLiveData<Boolean>()
    /**
     * Receives a new wrapper each time setDiscoveryAbstractData runs.
     */
    private val abstractEntityMutableLiveData = MutableLiveData<SingleLiveDataValue<DiscoveryAbstractEntity>>()
    override val abstractEntityLiveData: LiveData<SingleLiveDataValue<DiscoveryAbstractEntity>> =
        abstractEntityMutableLiveData

    private var tmPrePurchaseWebsiteConfiguration: TMPrePurchaseWebsiteConfiguration? = null
    private var tmPrePurchaseSharingListener: TMPrePurchaseSharingListener? = null
    private var tmPrePurchaseUserAnalyticsListener: TMPrePurchaseUserAnalyticsListener? = null
    private var tmPrePurchaseFavoritesListener: TMPrePurchaseFavoritesListener? = null
    private var discoveryAbstractEntity: DiscoveryAbstractEntity? = null
    private var shareUrl: String = ""
    /**
     * Null until setMenuListeners runs, which is the only place that assigns it.
     */
    override var menuVisibility: MenuVisibility? = null
        private set

    /**
     * When true, sharing ignores the entity and posts a City share event.
     */
    override var isCDP : Boolean = false

    /**
     * Returns an empty string when no entity is set, when no sharing listener is set, or when the
     * listener returns null.
     */
    override fun getShareText(): String {
        return discoveryAbstractEntity?.let { entity ->
            tmPrePurchaseSharingListener?.getShareTextForArtistOrVenue(entity)
        } ?: ""
    }

    override fun setMenuListeners(
        tmPrePurchaseWebsiteConfiguration: TMPrePurchaseWebsiteConfiguration?,
        tmPrePurchaseFavoritesListener: TMPrePurchaseFavoritesListener?,
        tmPrePurchaseUserAnalyticsListener: TMPrePurchaseUserAnalyticsListener?,
        tmPrePurchaseSharingListener: TMPrePurchaseSharingListener?
    ) {
        this.tmPrePurchaseWebsiteConfiguration = tmPrePurchaseWebsiteConfiguration
        this.tmPrePurchaseFavoritesListener = tmPrePurchaseFavoritesListener
        this.tmPrePurchaseUserAnalyticsListener = tmPrePurchaseUserAnalyticsListener
        this.tmPrePurchaseSharingListener = tmPrePurchaseSharingListener

        // Recomputed on every call, so a later configuration replaces the earlier visibility.
        menuVisibility = menuVisibilityMapper.fromPurchaseWebsiteConfiguration(tmPrePurchaseWebsiteConfiguration)
    }

    override fun setDiscoveryAbstractData(discoveryAbstractEntity: DiscoveryAbstractEntity, url: String) {
        // The entity is posted whether or not a favorites listener exists.
        abstractEntityMutableLiveData.postValue(SingleLiveDataValue(discoveryAbstractEntity))
        // Favorite state is posted only if setMenuListeners already supplied a favorites listener.
        // If this method runs first, the favorite stream stays unchanged.
        tmPrePurchaseFavoritesListener?.let { tmPrePurchaseFavoritesListener ->
            favoriteMutableLiveData.postValue(
                tmPrePurchaseFavoritesListener.isAbstractEntityInFavorites(discoveryAbstractEntity)
            )
        }
        // Later clicks act on this entity until the next call replaces it.
        this.discoveryAbstractEntity = discoveryAbstractEntity
        shareUrl = url
    }

    override fun updateMenuVisibility(isVisible: Boolean) {
        // Posts only this flag and leaves the configuration-derived menuVisibility unchanged.
        menuVisibilityMutableLiveData.postValue(isVisible)
    }

    override fun onFavoriteMenuItemClicked() {
        // Nothing happens, not even analytics, while no entity has been set.
        discoveryAbstractEntity?.let { entity ->

            tmPrePurchaseUserAnalyticsListener?.onMenuItemSelected(
                TMPrePurchaseMenuItem.FavoriteButton,
                null,
                entity,
                null
            )

            tmPrePurchaseFavoritesListener?.let { tmFavoritesListener ->
                Timber.i("XXX-MenuDelegateImpl onFavoriteMenuItemClicked favorites listener applied")
                // Toggles based on the listener's current answer rather than the last value in
                // favoriteMutableLiveData.
                if (tmFavoritesListener.isAbstractEntityInFavorites(entity)) {
                    // A successful removal posts false. A failed one posts true, since the entity
                    // stays a favorite.
                    tmFavoritesListener.onAbstractEntityRemovedFromFavorites(entity) { operationResult ->
                        favoriteMutableLiveData.postValue(!operationResult)
                    }
                } else {
                    // The result is posted as is, so true means the add succeeded.
                    tmFavoritesListener.onAbstractEntityAddedInFavorites(entity) { operationResult ->
                        favoriteMutableLiveData.postValue(operationResult)
                    }
                }
            }
        }
    }

    override fun onShareMenuItemClicked() {
        // City mode posts the listener's text for a null entity and ignores any stored entity. The
        // text is null if no sharing listener is set.
        if(isCDP){
            shareMutableLiveData.postValue(ShareEvent(tmPrePurchaseSharingListener?.getShareTextForArtistOrVenue(null), type = TMPageType.City))
        } else{
            // Outside city mode, nothing is posted until an entity is set.
            discoveryAbstractEntity?.let { entity ->
                val shareContent = buildString {
                    // Example: text "Tour dates" and URL "u" give "Tour dates  u". Without a
                    // listener, the content is the URL alone.
                    tmPrePurchaseSharingListener?.getShareTextForArtistOrVenue(entity)?.let { shareText ->
                        append(shareText)
                        append("  ")
                    }
                    append(discoveryAbstractEntity?.getShareURL())
                }
                shareMutableLiveData.postValue(ShareEvent(shareContent, entity))
            }
        }
    }

    override fun onSearchItemClicked() {
        // Unit carries no data, so each click is only a signal to observers.
        searchMutableLiveData.postValue(Unit)
    }

    /**
     * The getters return the same mutable instances typed as LiveData, so callers can observe but
     * not set values.
     */
    override fun getFavoriteLiveData(): LiveData<Boolean> {
        return favoriteMutableLiveData
    }

    override fun getShareLiveData(): LiveData<ShareEvent> {
        return shareMutableLiveData
    }

    override fun getSearchLiveData(): LiveData<Unit> {
        return searchMutableLiveData
    }

    override fun getMenuVisibilityLiveData(): LiveData<Boolean> {
        return menuVisibilityMutableLiveData
    }

    /**
     * Null until setDiscoveryAbstractData has been called.
     */
    override fun getDiscoveryAbstractData(): DiscoveryAbstractEntity? {
        return discoveryAbstractEntity
    }
}
