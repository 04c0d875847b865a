package com.belravel.nba.mobile.media.photos;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A photo gallery screen in its plainest form: the gallery it is given as the title.
 */
public class RedesignPhotoThumbsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String galleryId = getIntent().getStringExtra("Photo thumbs activity extra gallery id");
        String name = getIntent().getStringExtra("Photo thumbs activity extra name");
        String type = getIntent().getStringExtra("Photo thumbs activity extra gallery type");
        String date = getIntent().getStringExtra("Photo thumbs activity extra date");
        String path = getIntent().getStringExtra("Photo thumbs activity extra path");
        setTitle(name + " " + date + " (" + type + " " + galleryId + ", " + path + ")");
        TextView titleView = new TextView(this);
        titleView.setText(name + " " + date + " (" + type + " " + galleryId + ", " + path + ")");
        setContentView(titleView);
    }
}
