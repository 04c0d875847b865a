package com.belravel.nbamoji;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The emoji screen in its plainest form: the config server it is given as the title.
 */
public class EmojiSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String configServerUrl = getIntent().getStringExtra("YinzEmoji Config Server URL");
        setTitle(configServerUrl);
        TextView titleView = new TextView(this);
        titleView.setText(configServerUrl);
        setContentView(titleView);
    }
}
