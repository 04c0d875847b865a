/*
 * Adds a loading spinner to an activity. The spinner is made on the first show, centred over the
 * content frame, and then only switched between visible and gone; the post variants run either
 * call on the UI thread.
 */
package com.belravel.common.android.ui.menu;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belravel.common.android.activity.YinzActivity;

/**
 * Base for the app's screens: adds a loading spinner laid over the content. The post variants may
 * be called from any thread.
 */
public class YinzMenuActivity extends YinzActivity {

    /**
     * Null until the first showSpinner; after that the same view is reused.
     */
    private ProgressBar spinner;

    public void showSpinner() {
        // Made only once, so repeated shows do not stack spinners in the content view.
        if (spinner == null) {
            spinner = new ProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) findViewById(android.R.id.content)).addView(spinner, params);
        }
        spinner.setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        // Before any show there is no spinner, so hiding does nothing.
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * runOnUiThread runs the call at once when already on the UI thread and queues it otherwise.
     */
    public void postShowSpinner() {
        runOnUiThread(this::showSpinner);
    }

    public void postHideSpinner() {
        runOnUiThread(this::hideSpinner);
    }
}
