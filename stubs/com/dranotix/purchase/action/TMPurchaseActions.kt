// Stand-ins for the ticketing SDK's purchase page states (not served here): why ticket selection or
// checkout ended, and the sub pages.
package com.dranotix.purchase.action

enum class TMCheckoutEndReason { UserDismissedCheckout, CartTimerExpired, CheckoutCartError, OrderPlaced }

enum class TMTicketSelectionEndReason { UserDismissedTicketSelection, CheckoutStarted }

enum class TMPurchaseSubPage { SeatMap, Resale }
