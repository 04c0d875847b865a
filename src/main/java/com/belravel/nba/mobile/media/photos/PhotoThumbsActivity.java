package com.belravel.nba.mobile.media.photos;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The photo gallery screen of the older design; only its gallery types are used. */
public class PhotoThumbsActivity extends PlainScreenActivity {

    public enum GalleryType {
        MEDIA
    }
}
