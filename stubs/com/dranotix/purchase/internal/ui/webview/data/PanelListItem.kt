// Stand-in for the ticketing SDK's event page panel entry (not served here).
package com.dranotix.purchase.internal.ui.webview.data

import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem

data class PanelListItem(val item: TMGEDPPanelItem, val visible: Boolean)
