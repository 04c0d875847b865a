// Stand-in for the ticketing SDK's event page panel items (not served here).
package com.dranotix.purchase.internal.ui.webview

enum class TMGEDPPanelItem { SHARE, FAVORITE, CALENDAR }
