/*
 * Lets the user pick favourite players from the team roster. onCreate attaches both list
 * fragments, loads the roster off the main thread and hands it, with letter-header rows, to the
 * roster list. Each add or remove through FavPlayerInterface edits the shared
 * BetterC2DMManager.favoritePlayers list, saves it and refreshes both lists.
 */
package com.belravel.nba.mobile.personalization;

import android.os.Bundle;
import android.util.Log;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.personalization.fragment.FavoritePlayerListFragment;
import com.belravel.nba.mobile.personalization.fragment.PlayerListFragment;
import com.belravel.nfl.panthers.R;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The favourite players screen: the team's roster (PlayerListFragment, loaded from the roster path
 * of the config server, by last name under letter headers) above the favourites
 * (FavoritePlayerListFragment). It owns the favourites, BetterC2DMManager.favoritePlayers, and
 * writes them back to the private file "fav_players" that the start reads them from.
 */
public class FavoritePlayersActivity extends YinzMenuActivity implements PlayerListFragment.FavPlayerInterface {

    private static final String TAG = "FavoritePlayersActivity";
    /**
     * The playerID given to the letter-header rows that loadRoster places among the players.
     */
    private static final String HEADER_ID = "-1";
    private static final OkHttpClient client = new OkHttpClient();

    private PlayerListFragment playerList;
    private FavoritePlayerListFragment favoriteList;
    private Subscription loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_players);
        playerList = (PlayerListFragment) PlayerListFragment.getInstance();
        favoriteList = (FavoritePlayerListFragment) FavoritePlayerListFragment.getInstance();
        // commitNow attaches both fragments at once, so the load's callbacks below find them
        // already in place.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.player_list_container, playerList)
                .replace(R.id.favorite_list_container, favoriteList)
                .commitNow();
        showSpinner();
        // loadRoster runs on an IO thread; an IOException or a parse failure goes to the error
        // handler, which hides the spinner and logs the error.
        loading = Observable.fromCallable(this::loadRoster)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    hideSpinner();
                    playerList.setPlayers(rows);
                    favoriteList.updateFavorites();
                }, error -> {
                    hideSpinner();
                    Log.e(TAG, "Roster not loaded", error);
                });
    }

    private ArrayList<FavoritePlayer> loadRoster() throws IOException {
        // Resolved against config_base_url, so a relative path is joined to the base and a full
        // URL replaces it.
        HttpUrl url = HttpUrl.get(getString(R.string.config_base_url)).resolve(getString(R.string.LOADING_PATH_ROSTER));
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            FavoritePlayer[] players = new Gson().fromJson(response.body().charStream(), FavoritePlayer[].class);
            // Sorts by "last, first" ignoring case, e.g. "Smith, Al" comes before "smith, Bo", so
            // players sharing an initial sit next to each other for the header pass.
            Arrays.sort(players, (a, b) -> (a.lastName + ", " + a.firstName).compareToIgnoreCase(b.lastName + ", " + b.firstName));
            ArrayList<FavoritePlayer> rows = new ArrayList<>();
            String letter = "";
            for (FavoritePlayer player : players) {
                // A header row opens each new initial, and letter starts empty so the first named
                // player gets one. E.g. Adams, Allen, Brown gives A, Adams, Allen, B, Brown; a
                // player with an empty last name gets no header.
                if (!player.lastName.isEmpty() && !player.lastName.substring(0, 1).equalsIgnoreCase(letter)) {
                    letter = player.lastName.substring(0, 1).toUpperCase();
                    FavoritePlayer header = new FavoritePlayer();
                    header.playerID = HEADER_ID;
                    header.lastName = letter;
                    header.firstName = "";
                    rows.add(header);
                }
                rows.add(player);
            }
            return rows;
        }
    }

    @Override
    public void addFavoritePlayer(FavoritePlayer p) {
        // A playerID already in the list is ignored, so adding it again neither duplicates the
        // entry nor rewrites the file.
        if (!containsFav(p.playerID)) {
            BetterC2DMManager.favoritePlayers.add(p);
            favoritesChanged();
        }
    }

    @Override
    public void removeFavoritePlayer(FavoritePlayer p) {
        // Removes every entry with that playerID through the iterator, which avoids a
        // ConcurrentModificationException; the file is rewritten even when nothing matched.
        for (Iterator<FavoritePlayer> it = BetterC2DMManager.favoritePlayers.iterator(); it.hasNext(); ) {
            if (it.next().playerID.equals(p.playerID)) {
                it.remove();
            }
        }
        favoritesChanged();
    }

    /**
     * The favourites have no limit.
     */
    @Override
    public boolean canAddMoreFav() {
        return true;
    }

    @Override
    public boolean containsFav(String playerId) {
        for (FavoritePlayer player : BetterC2DMManager.favoritePlayers) {
            if (player.playerID.equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ArrayList<FavoritePlayer> getSelectedPlayers() {
        // Returns the shared list itself, so a caller's edits change the favourites without
        // writing the file.
        return BetterC2DMManager.favoritePlayers;
    }

    private void favoritesChanged() {
        // Java-serialises the whole list into the app-private file, replacing its content; a
        // failed write is only logged, and both lists are still refreshed.
        try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput("fav_players", MODE_PRIVATE))) {
            out.writeObject(BetterC2DMManager.favoritePlayers);
        } catch (IOException e) {
            Log.e(TAG, "Favourites not saved", e);
        }
        playerList.updateFavorites();
        favoriteList.updateFavorites();
    }

    @Override
    protected void onDestroy() {
        // Stops the roster load so its handlers do not touch the fragments of a destroyed screen.
        loading.unsubscribe();
        super.onDestroy();
    }
}
