package com.belravel.nba.mobile.media.photos;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The photo gallery screen of the older design; only its gallery types are used.
 */
public class PhotoThumbsActivity extends AppCompatActivity {

    public enum GalleryType {
        MEDIA
    }
}
