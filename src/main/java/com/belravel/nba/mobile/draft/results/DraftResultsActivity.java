package com.belravel.nba.mobile.draft.results;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The draft results screen in its plainest form: its link label as the title.
 */
public class DraftResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra("Extra default button link label");
        setTitle(label);
        TextView titleView = new TextView(this);
        titleView.setText(label);
        setContentView(titleView);
    }
}
