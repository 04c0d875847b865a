package com.belravel.nba.mobile.media.photos;

import com.belravel.common.android.activity.PlainScreenActivity;

/** The photo gallery screen (given the gallery's id, name, type, date and path). */
public class RedesignPhotoThumbsActivity extends PlainScreenActivity {
}
