/*
 * Broadcast receiver bound to one data source. It forwards every intent it receives to
 * PlayerBroadcasts.handleBroadcast, together with its stored source delegate, error domain and
 * listener. The Context that onReceive receives is not used; the SDK's current activity, or the
 * application context if no activity is current, is passed instead. Failures are routed to the
 * SDK's global catcher, so they never leave onReceive.
 */
package com.ixsafen.blazesdk.players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate;
import com.ixsafen.blazesdk.delegates.InternalPlayerEventHandler;
import com.ixsafen.blazesdk.shared.BlazeSDK;
import com.ixsafen.blazesdk.shared.results.ErrorDomain;

public final class PlayerSourceReceiver extends BroadcastReceiver {
    public final String dataSource;
    public final BlazePlayerSourceDelegate sourceDelegate;
    public final ErrorDomain errorDomain;
    public final InternalPlayerEventHandler listenerDelegate;

    public PlayerSourceReceiver(String dataSource, BlazePlayerSourceDelegate sourceDelegate, ErrorDomain errorDomain, InternalPlayerEventHandler listener) {
        this.dataSource = dataSource;
        this.sourceDelegate = sourceDelegate;
        this.errorDomain = errorDomain;
        this.listenerDelegate = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // The handler gets an activity context whenever one is current, and falls back to the
            // application context otherwise.
            PlayerBroadcasts.handleBroadcast(dataSource, sourceDelegate, errorDomain, intent, BlazeSDK.INSTANCE.getCurrActivityOrApplicationContext$blazesdk_release(), listenerDelegate);
        } catch (Throwable e) {
            // The exception is swallowed here so that it does not escape the broadcast callback.
            BlazeSDK.INSTANCE.getGlobalThrowableCatcher$blazesdk_release().invoke(e, null);
        }
    }
}
