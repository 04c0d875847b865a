package com.belravel.nba.mobile.statistics.player;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.mobile.personalization.data.FavoritePlayer;

import java.util.ArrayList;

/**
 * The player screen in its plainest form: the name of the player whose id it is given, looked up
 * in the player list it is given.
 */
public class TabletPlayerActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String playerId = getIntent().getStringExtra("Player activity extra player id");
        ArrayList<FavoritePlayer> players = (ArrayList<FavoritePlayer>) getIntent().getSerializableExtra("Player activity extra player list");
        String title = playerId;
        if (players != null) {
            for (FavoritePlayer player : players) {
                if (player.playerID.equals(playerId)) {
                    title = player.firstName + " " + player.lastName;
                }
            }
        }
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        setContentView(titleView);
    }
}
