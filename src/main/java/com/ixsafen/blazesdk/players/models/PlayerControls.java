/*
 * Contract for setting volume and mute and for reading playing state, position and duration as
 * ints.
 */
package com.ixsafen.blazesdk.players.models;

public interface PlayerControls {

    void setVolume(int volume);

    void setMuted(boolean muted);

    boolean isPlaying();

    int getPosition();

    int getDuration();
}
