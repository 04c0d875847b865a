package com.belravel.nba.mobile.feedback;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The feedback screen in its plainest form: its link label and feedback type as the title.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra("Extra default button link label");
        String feedbackType = getIntent().getStringExtra("feedback type");
        setTitle(label + " " + feedbackType);
        TextView titleView = new TextView(this);
        titleView.setText(label + " " + feedbackType);
        setContentView(titleView);
    }
}
