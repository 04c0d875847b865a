/*
 * Registers the app's URL resolvers for ticketing, presence gating, AR and purchase links on the
 * shared YCUrlResolver singleton, then has YinzVRInitializer register one more for VR. The
 * Activity is used only to reach the Application for a string and a color, and the resolver it
 * fills is the one the application's onCreate builds through YCUrlResolver.init.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;

import androidx.core.content.ContextCompat;

import com.belravel.integrations.ticketmaster.TMPresenceGateResolver;
import com.belravel.integrations.ticketmaster.TMPurchaseUrlResolver;
import com.belravel.integrations.ticketmaster.TicketMasterPresUrlResolver;
import com.belravel.nba.mobile.resolvers.PanthersUnityARResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.panthers.R;

public class IntegrationInitializer {

    public void init(Activity activity) {
        Application application = activity.getApplication();
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterPresUrlResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMPresenceGateResolver());
        // Two separate AR resolver instances are registered, one for actions and one for features.
        YCUrlResolver.get().addActionResolver(new PanthersUnityARResolver());
        YCUrlResolver.get().addFeatureResolver(new PanthersUnityARResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMPurchaseUrlResolver(ContextCompat.getColor(application, R.color.team_primary)));

        YinzVRInitializer.initialize(application.getResources().getString(R.string.cardboard_activity_title), "YINZ_VR");
    }
}
