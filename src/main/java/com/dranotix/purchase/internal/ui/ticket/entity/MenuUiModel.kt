/*
 * Groups the menu's optional prioritized item, overflow flag and nullable list of visible items.
 */
package com.dranotix.purchase.internal.ui.ticket.entity

import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem

internal data class MenuUiModel(
    val prioritizedItem: TMGEDPPanelItem?,
    val showOverflow: Boolean,
    val visibleItems: List<TMGEDPPanelItem>?
)
