package com.belravel.common.android.fragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Base for the app's fragments: the sponsor image a layout may hold, and the names that identify
 * the screen.
 */
public class YinzSupportFragment extends Fragment {

    protected ImageView sponsorImage;

    public String getAnalyticsMajorString() {
        return null;
    }

    protected boolean useFragmentIdsForAds() {
        return false;
    }
}
