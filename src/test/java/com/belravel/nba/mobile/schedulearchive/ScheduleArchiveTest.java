/*
 * Opens the schedule archive the way a link does: a plain activity hands the link to the URL
 * resolver, and the intent that activity starts is used to build the archive screen. A dispatcher
 * on a server at the configured base URL logs each request's year parameter. It always answers
 * with the same three-season filter naming 2023 as current, and with two games, or one when the
 * year is 2022. The test checks the first load's spinner, game list and season tabs, picks a
 * season through the spinner's listener and waits for the reload. It then detaches and reattaches
 * the pager fragment to see its pages rebuilt.
 */
package com.belravel.nba.mobile.schedulearchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallavel.alliance.LinkTestSupportKt.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchiveArchiveFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.panthers.R;
import com.google.android.material.tabs.TabLayout;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen the SCHED_ARCHIVE link opens loads the archive and reloads per season. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleArchiveTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Year parameters the server saw, in arrival order; a copy-on-write list because the
     * dispatcher adds from the server's threads while the test reads on the main thread.
     */
    private final List<String> years = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void archiveLoadsTheSeasonsGamesAndReloadsForAPickedSeason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String year = request.getUrl().queryParameter("year");
                // String.valueOf turns a missing parameter into "null", which is how the first
                // load, sent without a year, shows up in the log.
                years.add(String.valueOf(year));
                // Only the 2022 season drops the second game, so the reload can be told apart from
                // the first load by the game count falling from two to one.
                String games = "2022".equals(year) ? "" : ",{\"date\":\"2023-09-17\",\"homeTeam\":\"NO\",\"awayTeam\":\"CAR\",\"homeScore\":\"20\",\"awayScore\":\"17\"}";
                return new MockResponse(200, Headers.of(), "{\"homeTeam\":\"CAR\",\"filtersList\":[{\"current\":\"2023\",\"filterItemsList\":["
                        + "{\"id\":\"2024\",\"name\":\"2024 Season\"},{\"id\":\"2023\",\"name\":\"2023 Season\"},{\"id\":\"2022\",\"name\":\"2022 Season\"}]}],"
                        + "\"gamesList\":[{\"date\":\"2023-09-10\",\"homeTeam\":\"CAR\",\"awayTeam\":\"ATL\",\"homeScore\":\"10\",\"awayScore\":\"24\"}" + games + "]}");
            }
        });
        HttpUrl base = HttpUrl.get(app.getString(R.string.config_base_url));
        server.start(InetAddress.getByName(base.host()), base.port());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YCUrlResolver.get().resolveUrl("yc://FEATURE/SCHED_ARCHIVE", caller);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        ScheduleArchiveScheduleActivity screen = Robolectric.buildActivity(ScheduleArchiveScheduleActivity.class, opened).setup().get();
        // Idles until the season tabs exist, which happens only once the first response has been
        // handled.
        idleUntil("the archive's seasons", () -> screen.findViewById(R.id.schedule_rounds) != null);

        assertEquals("null", years.get(0));
        Spinner seasons = screen.findViewById(R.id.spinner);
        // Four spinner entries: a "Select Season" prompt at position 0 followed by the three
        // seasons, so spinner position 3 is the third season, the one sent as 2022.
        assertEquals(4, seasons.getAdapter().getCount());
        assertEquals("Select Season", seasons.getAdapter().getItem(0));
        RecyclerView games = screen.findViewById(R.id.recycler_view);
        assertEquals(2, games.getAdapter().getItemCount());
        TabLayout seasonTabs = screen.findViewById(R.id.schedule_rounds);
        assertEquals(3, seasonTabs.getTabCount());
        assertEquals("2023 Season", seasonTabs.getTabAt(1).getText().toString());
        // Tab 1 is selected because the filter names 2023 as current and 2023 is its second item.
        assertEquals(1, seasonTabs.getSelectedTabPosition());

        ScheduleArchiveArchiveFragment archive = (ScheduleArchiveArchiveFragment) screen.getSupportFragmentManager().findFragmentById(R.id.archive_container);
        // Calls the spinner's listener directly with position 3, then waits for the game count of
        // one that only the 2022 response gives; the archive fragment must then report 2022 as its
        // analytics minor string.
        seasons.getOnItemSelectedListener().onItemSelected(seasons, null, 3, 3);
        idleUntil("the season's games", () -> games.getAdapter().getItemCount() == 1);
        assertTrue(years.contains("2022"));
        assertEquals("2022", archive.getAnalyticsMinorString());
        assertEquals(3, seasons.getSelectedItemPosition());

        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment pager = fragments.findFragmentById(R.id.rounds_container);
        // Detaching and then reattaching with commitNow tears down and rebuilds the pager
        // fragment's view at once; the wait passes when the view pager again holds three children,
        // as many as the season tabs.
        fragments.beginTransaction().detach(pager).commitNow();
        fragments.beginTransaction().attach(pager).commitNow();
        idleUntil("the season pages again", () -> ((ViewPager) screen.findViewById(R.id.tab_segmented_viewpager)).getChildCount() == 3);
    }
}
