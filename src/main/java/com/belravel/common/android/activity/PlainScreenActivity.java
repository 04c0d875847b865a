package com.belravel.common.android.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A screen the app names only as a class: shows its title and the string extras it was started
 * with.
 */
public class PlainScreenActivity extends YinzActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(String.valueOf(getTitle()));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
