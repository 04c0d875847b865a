package com.belravel.common.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/** Base screen of the team apps: colours the status bar with the app's colour. */
public class YinzActivity extends AppCompatActivity {

    /** Colour resource id of the status bar; 0 leaves the theme's colour. */
    public static int STATUS_BAR_COLOR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
    }
}
