/*
 * Turns a list of GamesData.Game into one line of text per row. Each row's holder is the inflated
 * item view itself, cast to TextView, so item_schedulearchive_game must have a TextView as its
 * root. Call setHomeTeam before setGamesList, because only setGamesList calls
 * notifyDataSetChanged; a team set afterwards shows only as rows are bound again.
 */
package com.belravel.nba.mobile.schedulearchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.schedulearchive.model.GamesData;
import com.belravel.nfl.panthers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per archived game: its date, the opponent ("vs" at home, "@" away, seen from the
 * home team of the data) and the score.
 */
public class ScheduleArchiveGamesAdapter extends RecyclerView.Adapter<ScheduleArchiveGamesAdapter.GameViewHolder> {

    private String homeTeam;
    private List<GamesData.Game> gamesList = new ArrayList<>();

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setGamesList(List<GamesData.Game> gamesList) {
        // A null list is swapped for an empty one, so getItemCount and onBindViewHolder need no
        // null checks.
        this.gamesList = gamesList != null ? gamesList : new ArrayList<GamesData.Game>();
        notifyDataSetChanged();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_schedulearchive_game, parent, false));
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        GamesData.Game game = gamesList.get(position);
        // A null game.homeTeam, or no match, counts as away; that includes a home team never set.
        // With home team X, game X–Y gives "vs Y" and game Y–X gives "@ Y". The score is always
        // away then home, e.g. "98-102", whichever side the team played.
        boolean atHome = game.homeTeam != null && game.homeTeam.equals(homeTeam);
        String opponent = atHome ? "vs " + game.awayTeam : "@ " + game.homeTeam;
        holder.text.setText(game.date + "  " + opponent + "  " + game.awayScore + "-" + game.homeScore);
    }

    @Override
    public int getItemCount() {
        return gamesList.size();
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        GameViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
