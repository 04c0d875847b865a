/*
 * Drives the favourite-players screen under Robolectric against a mock HTTP server bound to the
 * host and port of the app's configured base URL, so the roster request lands there. The test
 * builds the favourites activity, then follows one player through the roster list, the favourites
 * list, the intent for the player screen and the file where favourites are saved. Both list
 * fragments are found by container id in the same host and share its favourites. A star click in
 * one list is therefore checked in the other list, in the saved file and in a static favourites
 * collection.
 */
package com.belravel.nba.mobile.personalization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.vallavel.alliance.LinkTestSupportKt.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.personalization.fragment.FavoritePlayerListFragment;
import com.belravel.nba.mobile.personalization.fragment.PlayerListFragment;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nfl.panthers.R;

import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The roster and favourites lists, hosted by the screen that owns the favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritePlayersActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server; stopServer
     * closes it afterwards so the fixed port is free for the next test's start.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Reads back the list serialised into the app-private file "fav_players" through the host's
     * openFileInput, so assertions see what was persisted rather than in-memory state; the cast is
     * unchecked because readObject returns Object.
     */
    @SuppressWarnings("unchecked")
    private static List<FavoritePlayer> savedFavorites(FavoritePlayersActivity host) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(host.openFileInput("fav_players"))) {
            return (List<FavoritePlayer>) in.readObject();
        }
    }

    /**
     * Builds the row view afresh from the adapter with no recycled view, so the returned view
     * reflects the adapter's current data even if the ListView has not been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void starsMoveRosterPlayersInAndOutOfTheSavedFavourites() throws Exception {
        // The server must listen on exactly this host and port, since the app builds its roster
        // URL from this configured string and not from the server.
        HttpUrl base = HttpUrl.get(RuntimeEnvironment.getApplication().getString(R.string.config_base_url));
        // Three players in unsorted order: the adapter is expected to sort them by last name and
        // put a one-letter header row before each new initial, giving M, Mack, Moore, Y, Young,
        // five rows in all.
        server.enqueue(new MockResponse(200, Headers.of(), "[{\"playerID\":\"12\",\"firstName\":\"Bryce\",\"lastName\":\"Young\"},"
                + "{\"playerID\":\"7\",\"firstName\":\"Ian\",\"lastName\":\"Moore\"},"
                + "{\"playerID\":\"22\",\"firstName\":\"Chris\",\"lastName\":\"Mack\"}]"));
        server.start(InetAddress.getByName(base.host()), base.port());
        FavoritePlayersActivity host = Robolectric.buildActivity(FavoritePlayersActivity.class).setup().get();
        PlayerListFragment roster = (PlayerListFragment) host.getSupportFragmentManager().findFragmentById(R.id.player_list_container);
        // Loading is asynchronous, so the test idles until the roster fragment has an adapter
        // before reading the request log; takeRequest then returns the first request, which must
        // hit the roster path.
        idleUntil("the roster", () -> roster.getListAdapter() != null);
        assertEquals("/" + host.getString(R.string.LOADING_PATH_ROSTER), server.takeRequest().getUrl().encodedPath());

        ListAdapter rows = roster.getListAdapter();
        assertEquals(5, rows.getCount());
        // Header rows are disabled, so they can't be clicked or chosen as players.
        assertFalse(rows.isEnabled(0));
        assertEquals("M", ((TextView) row(roster.getListView(), 0).findViewById(R.id.player_name)).getText().toString());
        assertEquals("Mack, Chris", ((TextView) row(roster.getListView(), 1).findViewById(R.id.player_name)).getText().toString());
        assertEquals("Y", ((TextView) row(roster.getListView(), 3).findViewById(R.id.player_name)).getText().toString());

        // Row 4 is Young, player 12; clicking its star adds him to favourites, writes the file and
        // refreshes the favourites fragment within the same call, since nothing is idled in
        // between.
        row(roster.getListView(), 4).findViewById(R.id.player_list_star).performClick();
        assertTrue(host.containsFav("12"));
        assertEquals("12", savedFavorites(host).get(0).playerID);
        FavoritePlayerListFragment favorites = (FavoritePlayerListFragment) host.getSupportFragmentManager().findFragmentById(R.id.favorite_list_container);
        assertEquals(1, favorites.getListAdapter().getCount());

        // A plain item click on the same row opens the player screen with his id and a list of
        // five entries, matching the adapter's row count.
        shadowOf(roster.getListView()).performItemClick(4);
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(TabletPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("12", player.getStringExtra("Player activity extra player id"));
        assertEquals(5, ((List<?>) player.getSerializableExtra("Player activity extra player list")).size());

        // In the favourites list the star shows the full-star drawable; clicking it removes the
        // player from the static set, the saved file and the favourites adapter.
        ImageView favoriteStar = row(favorites.getListView(), 0).findViewById(R.id.player_list_star);
        assertEquals(R.drawable.icon_star_full, shadowOf(favoriteStar.getDrawable()).getCreatedFromResId());
        favoriteStar.performClick();
        assertTrue(BetterC2DMManager.favoritePlayers.isEmpty());
        assertTrue(savedFavorites(host).isEmpty());
        assertEquals(0, favorites.getListAdapter().getCount());

        // Items 3 and 4 are the Y header and Young, both cast to FavoritePlayer; after setPlayers
        // the adapter still held in rows reports only the Y section, so the same adapter is reused
        // and its sections rebuilt.
        roster.setPlayers(new ArrayList<>(List.of((FavoritePlayer) rows.getItem(3), (FavoritePlayer) rows.getItem(4))));
        assertArrayEquals(new Object[] {"Y"}, ((SectionIndexer) rows).getSections());
    }
}
