// Stand-in for the ticketing SDK's attraction and venue page (not served here; its web page and
// discovery lookups are not rebuilt): shows the entity of its settings with favourite, share and
// search items, which go through the SDK's menu delegate to the listeners the app hands in; a
// share opens the system share sheet.
package com.dranotix.prepurchase

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.prepurchase.action.TMPageType
import com.dranotix.prepurchase.discovery.delegate.MenuDelegate
import com.dranotix.prepurchase.discovery.delegate.MenuDelegateImpl
import com.dranotix.prepurchase.listener.TMPrePurchaseFavoritesListener
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.listener.TMPrePurchaseUserAnalyticsListener
import com.dranotix.prepurchase.listener.TMPrePurchaseWebAnalyticsListener
import com.dranotix.prepurchase.viewmodel.mapper.MenuVisibilityMapper

class TMPrePurchaseFragment : Fragment() {
    var configuration: TMPrePurchaseWebsiteConfiguration? = null
    var favoritesListener: TMPrePurchaseFavoritesListener? = null
    var userAnalyticsListener: TMPrePurchaseUserAnalyticsListener? = null
    var sharingListener: TMPrePurchaseSharingListener? = null
    var webAnalyticsListener: TMPrePurchaseWebAnalyticsListener? = null
    val menuDelegate: MenuDelegate = MenuDelegateImpl(MenuVisibilityMapper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val settings = configuration
        menuDelegate.setMenuListeners(settings, favoritesListener, userAnalyticsListener, sharingListener)
        settings?.let {
            val entity = if (it.pageType == TMPageType.Venue) DiscoveryVenue(it.discoveryID, it.name)
            else DiscoveryAttraction(it.discoveryID, it.name)
            menuDelegate.setDiscoveryAbstractData(entity, entity.getShareURL())
            userAnalyticsListener?.onPageLoaded(it.pageType, it.discoveryID)
        }
        val context = requireContext()
        val favorite = Button(context).apply { text = "Favorite"; setOnClickListener { menuDelegate.onFavoriteMenuItemClicked() } }
        menuDelegate.getFavoriteLiveData().observe(viewLifecycleOwner) { favorite.isSelected = it }
        menuDelegate.getShareLiveData().observe(viewLifecycleOwner) { share ->
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share.content), null))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = settings?.name ?: settings?.discoveryID })
            addView(favorite)
            addView(Button(context).apply { text = "Share"; setOnClickListener { menuDelegate.onShareMenuItemClicked() } })
            addView(Button(context).apply { text = "Search"; setOnClickListener { menuDelegate.onSearchItemClicked() } })
        }
    }
}
