/*
 * Sets the VR player library's Config, not the app's, with a title, colors and a disclaimer
 * resource, then registers that library's URL resolver for the given name on YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.panthers.R;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer {

    public static void initialize(String title, String name) {
        Config.setActivityTitle(title);
        Config.setPrimaryColor(R.color.primary_text);
        Config.setSecondaryColor(R.color.secondary_text);
        Config.setDisclaimerString(R.string.cardboard_disclaimer);

        YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(name));
    }
}
