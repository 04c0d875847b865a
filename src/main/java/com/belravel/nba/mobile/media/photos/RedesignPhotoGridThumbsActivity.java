package com.belravel.nba.mobile.media.photos;

/**
 * The grid variant of the photo gallery screen (Config.USE_REDESIGN_FEATURE_PAGES); in its
 * plainest form it shows the same as {@link RedesignPhotoThumbsActivity}.
 */
public class RedesignPhotoGridThumbsActivity extends RedesignPhotoThumbsActivity {
}
