// Stand-in for the ticketing SDK's shared favourites flag (not served here): set when an event was
// added to the favourites, so the other screens reload them.
package com.dranotix.foundation

object FavoritesStateUtil {
    var hasUpdatedFavorites = false
        private set

    @JvmStatic
    fun setUpdatedFavoritesForDiscoveryEvent(updated: Boolean) {
        hasUpdatedFavorites = updated
    }
}
