// Stand-in for the ticketing SDK's attraction and venue page menu items (not served here).
package com.dranotix.prepurchase.action

enum class TMPrePurchaseMenuItem { FavoriteButton, ShareButton, SearchButton }
