/*
 * Supplies a two-page ViewPager2 with upcoming and past event list fragments. FragmentStateAdapter
 * keeps their state through the given FragmentManager and Lifecycle.
 */
package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dranotix.tickets.event_tickets.EventsScreenType
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

internal class EventsPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * The count is fixed at two, so the pager only asks for positions 0 and 1.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> TmxEventListView.newInstance(EventsScreenType.UPCOMING)
            1 -> {
                // Invites are reset each time this adapter creates the past-events fragment, not
                // each time that page is shown.
                TicketsSDKSingleton.resetInvites()
                TmxEventListView.newInstance(EventsScreenType.PAST)
            }

            else -> EventsFragment()
        }
    }
}
