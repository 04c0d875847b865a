package com.belravel.nba.mobile.gamestats.boxscore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The college box score screen in its plainest form: the game id as the title.
 */
public class NCAABoxScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gameId = getIntent().getStringExtra("Gametracker activity extra game id");
        setTitle(gameId);
        TextView titleView = new TextView(this);
        titleView.setText(gameId);
        setContentView(titleView);
    }
}
