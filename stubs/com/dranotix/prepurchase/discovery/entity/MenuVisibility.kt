// Stand-in for the ticketing SDK's attraction and venue page menu visibility (not served here).
package com.dranotix.prepurchase.discovery.entity

data class MenuVisibility(val isFavoriteVisible: Boolean, val isShareVisible: Boolean)
