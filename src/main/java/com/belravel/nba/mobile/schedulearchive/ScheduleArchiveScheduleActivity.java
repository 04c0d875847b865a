/*
 * Stacks two fragments in one layout. onCreate adds the archive fragment. onDataLoaded adds the
 * season pager once that fragment reports its GamesData. The pager gets a Filter rebuilt from the
 * first GamesData filter, with that filter's current value as the selected season. Both adds are
 * guarded, so a re-created activity or a repeat load does not add a second copy.
 */
package com.belravel.nba.mobile.schedulearchive;

import android.os.Bundle;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.data.Filter;
import com.belravel.nba.mobile.data.FilterItem;
import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchiveArchiveFragment;
import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchivePagerFragment;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule archive screen (yc://FEATURE/SCHED_ARCHIVE): the archive fragment with its season
 * picker and games on top; once it has loaded, the seasons of its first filter as pager tabs
 * below, opened on the current one.
 */
public class ScheduleArchiveScheduleActivity extends YinzMenuActivity implements RxLoadingFragment.OnDataLoadedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_archive);
        // After a restore the fragment manager has already brought back the archive fragment, so
        // adding it again would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.archive_container, ScheduleArchiveArchiveFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onDataLoaded(RxLoadingFragment<?> fragment, Object data) {
        // Skips loads from any other fragment, and any load after the pager exists, so a reload of
        // the archive adds no second pager.
        if (!(fragment instanceof ScheduleArchiveArchiveFragment)
                || getSupportFragmentManager().findFragmentById(R.id.rounds_container) != null) {
            return;
        }
        // Assumes filtersList has at least one entry; element 0 holds the seasons. Each
        // GamesData.FilterItem is copied into the data FilterItem type that the pager takes.
        GamesData.Filter seasons = ((GamesData) data).filtersList.get(0);
        List<FilterItem> items = new ArrayList<>();
        for (GamesData.FilterItem item : seasons.filterItemsList) {
            items.add(new FilterItem(item.id, item.name));
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rounds_container, ScheduleArchivePagerFragment.newInstance(new Filter(seasons.current, items)))
                .commit();
    }
}
