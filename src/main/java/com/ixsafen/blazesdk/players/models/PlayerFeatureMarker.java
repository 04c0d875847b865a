/*
 * Empty marker interface: implementing it only tags a type, and requires no methods.
 */
package com.ixsafen.blazesdk.players.models;

public interface PlayerFeatureMarker {
}
