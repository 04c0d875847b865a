/*
 * Lets the user page through the rounds of a schedule filter, one tab and one games page per
 * filter item. onCreate reads the Filter from the arguments and finds the index of its current
 * item. onCreateView then builds the pager and tabs and opens on that round. The inner adapter
 * creates a ScheduleArchiveGamesFragment per position from the item's id and titles the tab with
 * the item's name. The adapter keeps registeredFragments in step with the pages that are alive.
 * Tab labels use the regular font and switch to bold while selected.
 */
package com.belravel.nba.mobile.schedulearchive.archive;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.nba.mobile.data.Filter;
import com.belravel.nba.mobile.data.FilterItem;
import com.belravel.nba.mobile.schedulearchive.game.ScheduleArchiveGamesFragment;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;

public class ScheduleArchivePagerFragment
        extends YinzSupportFragment {

    public static final String FRAGMENT_TAG = "ScheduleArchivePagerFragment";
    private static final String COMP_ID = "schedule pager fragment competition ID";
    private static final String DROPDOWN_QUERY_PARAM = "schedule pager fragment stat dropdown query parameter";
    private static final String SCROLLER_QUERY_PARAM = "schedule pager fragment stat scroller query parameter";
    private static final String COMP_NAME = "competition name";

    private static final String FILTER = "schedule pager fragment filters";
    /**
     * The fields below are read from the arguments in onCreate; the factory puts only the filter,
     * so with it these keys fall back to "" or null.
     */
    private String compId = "";
    private String selectedRound = "";
    private String compName = "";
    private String dropdownQueryParams;
    private Filter filter;
    /**
     * The filter's own filterItems list is what drives the pager, not this field.
     */
    private ArrayList<FilterItem> filterItems;


    /**
     * The {@link FragmentStatePagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentStatePagerAdapter} derivative, which will destroy and
     * re-create fragments as needed, saving and restoring their state in the
     * process. This is important to conserve memory and is a best practice when
     * allowing navigation between sections.
     */
    protected FragmentStatePagerAdapter adapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    protected ViewPager viewPager;
    /**
     * The {@link TabLayout} that will host the section tabs.
     */
    protected TabLayout tabLayout;

    /**
     * Page fragments keyed by pager position; entries are added in instantiateItem and removed in
     * destroyItem, so it holds only pages the adapter currently keeps.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * Starts true and is cleared the first time the adapter builds any page.
     */
    public boolean isFirstViewed = true;

    /**
     * Index of the filter's current item, or -1 when no item id matches.
     */
    private int currentRound = -1;

    public static ScheduleArchivePagerFragment newInstance(Filter filter) {
        ScheduleArchivePagerFragment fragment = new ScheduleArchivePagerFragment();
        Bundle args = new Bundle();
        args.putParcelable(FILTER, filter);
        fragment.setArguments(args);

        return fragment;
    }

    public ScheduleArchivePagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() and the parcelled filter must be non-null here, because filter.current
        // and filter.filterItems are dereferenced.
        this.compId = getArguments().getString(COMP_ID, "");
        this.compName = getArguments().getString(COMP_NAME, "");
        this.filter = getArguments().getParcelable(FILTER);
        this.dropdownQueryParams = getArguments().getString(DROPDOWN_QUERY_PARAM);
        this.selectedRound = filter.current;

        // Linear search by id: for items [R1, R2, R3] with current "R3", currentRound becomes 2;
        // with no match it stays -1.
        int i = 0;
        for (FilterItem filterItem : filter.filterItems) {
            if (filterItem.id.equals(selectedRound)) {
                currentRound = i;
                break;
            }
            i++;
        }

        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedulearchive_pager_adapter,
                container, false);

        this.sponsorImage = view.findViewById(R.id.yinz_support_fragment_sponsor_image);


        tabLayout = view.findViewById(R.id.schedule_rounds);
        viewPager = view.findViewById(R.id.tab_segmented_viewpager);
        // The child fragment manager scopes the page fragments to this fragment.
        adapter = new ScheduleFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);


        // Tabs are created from the adapter's page titles, so there is one per filter item; the
        // true argument makes the tabs refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // Each tab view's TextView children get the regular font, because setupWithViewPager
        // creates the tabs with default styling.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final ViewGroup tabView = tabLayout.getTabAt(i).view;
            for (int j = 0; j < tabView.getChildCount(); j++) {
                final View child = tabView.getChildAt(j);
                if (child instanceof TextView) {
                    final TextView tabTextView = (TextView) child;
                    tabTextView.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Child 0 of the TabLayout is taken as the strip holding the tab views, indexed by
                // tab position; a missing view ends the method without a change.
                ViewGroup layout = (ViewGroup) tabLayout.getChildAt(0);
                final int tabPosition = tab.getPosition();
                final ViewGroup child = (ViewGroup) layout.getChildAt(tabPosition);
                if (child == null) {
                    return;
                }
                final int count = child.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View innerChild = child.getChildAt(i);
                    if (innerChild instanceof TextView) {
                        final TextView tab_text = (TextView) innerChild;
                        tab_text.setTypeface(FontService.primaryBold(), Typeface.BOLD);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Same lookup as on selection, putting the label back to the regular font when its
                // tab loses focus.
                ViewGroup layout = (ViewGroup) tabLayout.getChildAt(0);
                final int tabPosition = tab.getPosition();
                final ViewGroup child = (ViewGroup) layout.getChildAt(tabPosition);
                if (child == null) {
                    return;
                }
                final int count = child.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View innerChild = child.getChildAt(i);
                    if (innerChild instanceof TextView) {
                        final TextView tab_text = (TextView) innerChild;
                        tab_text.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });

        // Refreshes the pager after the tab setup before any jump to the current round.
        adapter.notifyDataSetChanged();
        viewPager.invalidate();

        // Index 0 is already the pager's default and -1 means no match, so only a later round
        // needs a jump; with currentRound 2 the third tab opens.
        if (currentRound > 0) {
            viewPager.setCurrentItem(currentRound);
        }

        return view;
    }

    /**
     * Clears isFirstViewed on the first page built and does nothing afterwards.
     */
    public void checkForFirstView(ScheduleArchiveGamesFragment fragment) {
        if (isFirstViewed) {
            isFirstViewed = false;
        }

    }


    @Override
    public String getAnalyticsMajorString() {
        return "SCHED_T_CONTAINER";
    }


    /*
     * Pager adapter with one games page per filter item
     */
    protected class ScheduleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public ScheduleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from the item's id, so page order follows filter.filterItems.
            ScheduleArchiveGamesFragment fragment = ScheduleArchiveGamesFragment.newInstance(filter.filterItems.get(position).id);


            checkForFirstView(fragment);

            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count and page count both come from this size; an empty list gives no tabs
            // and no pages.
            return filter.filterItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return filter.filterItems.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call may return an existing fragment rather than calling getItem, so
            // registering here covers restored pages too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed before the base class destroys the fragment, so the map holds
            // no page being torn down.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for positions whose page is not currently instantiated.
         */
        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Override
    protected boolean useFragmentIdsForAds() {
        return true;
    }
}
