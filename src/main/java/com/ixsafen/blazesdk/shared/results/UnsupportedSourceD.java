/*
 * Shared unsupported-data-source error; its message is the same as in the A, B and C variants, so
 * tell them apart by class.
 */
package com.ixsafen.blazesdk.shared.results;

public final class UnsupportedSourceD extends UnsupportedError {
    public static final UnsupportedSourceD instance = new UnsupportedSourceD();

    public UnsupportedSourceD() {
        super(null, "Unsupported data source type", null, 5, null);
    }
}
