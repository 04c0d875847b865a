// Stand-in for the ticketing SDK's event purchase page (not served here; its web checkout is not
// rebuilt): shows the event of its settings (handed in as a Parcelable argument) with the panel's
// items, which go through the SDK's menu delegate to the listeners the app hands in; a share opens
// the system share sheet.
package com.dranotix.purchase

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment

import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.purchase.internal.ui.ticket.delegate.MenuDelegate
import com.dranotix.purchase.internal.ui.ticket.delegate.MenuDelegateImpl
import com.dranotix.purchase.internal.ui.ticket.mapper.MenuVisibilityMapper
import com.dranotix.purchase.internal.ui.webview.TMGEDPPanelItem
import com.dranotix.purchase.listener.TMPurchaseFavoritesListener
import com.dranotix.purchase.listener.TMPurchaseSharingListener
import com.dranotix.purchase.listener.TMPurchaseUserAnalyticsListener

class TMPurchaseFragment : Fragment() {
    var favoritesListener: TMPurchaseFavoritesListener? = null
    var userAnalyticsListener: TMPurchaseUserAnalyticsListener? = null
    var sharingListener: TMPurchaseSharingListener? = null
    internal val menuDelegate: MenuDelegate = MenuDelegateImpl(MenuVisibilityMapper())

    val configuration: TMPurchaseWebsiteConfiguration
        get() = BundleCompat.getParcelable(requireArguments(), ARG_CONFIGURATION, TMPurchaseWebsiteConfiguration::class.java)!!

    /** The page's event, as far as its settings tell it. */
    val event: DiscoveryEvent
        get() = configuration.let { DiscoveryEvent(it.eventId, it.eventName, it.eventUrl, it.eventDateTime.orEmpty()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        menuDelegate.setMenuListeners(configuration, favoritesListener, userAnalyticsListener, sharingListener)
        menuDelegate.setData(event, configuration.eventUrl.orEmpty())
        menuDelegate.shareLiveData.observe(viewLifecycleOwner) { text ->
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        }
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = configuration.eventName ?: configuration.eventId })
            TMGEDPPanelItem.values().forEach { item ->
                val button = Button(context).apply { text = item.name; setOnClickListener { menuDelegate.onGEDPMenuItemClicked(item) } }
                if (item == TMGEDPPanelItem.FAVORITE) menuDelegate.favoriteLiveData.observe(viewLifecycleOwner) { button.isSelected = it }
                addView(button)
            }
        }
    }

    companion object {
        const val ARG_CONFIGURATION = "tm_purchase_configuration"

        @JvmStatic
        fun newInstance(configuration: TMPurchaseWebsiteConfiguration) =
            TMPurchaseFragment().apply { arguments = Bundle().apply { putParcelable(ARG_CONFIGURATION, configuration) } }
    }
}
