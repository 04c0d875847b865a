// Stand-in for the ticketing SDK's event page menu visibility (not served here).
package com.dranotix.purchase.internal.ui.ticket.entity

internal data class MenuVisibility(val showShare: Boolean, val showFavorite: Boolean, val showCalendar: Boolean)
