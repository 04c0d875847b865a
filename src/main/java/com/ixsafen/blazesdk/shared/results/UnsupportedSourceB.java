/*
 * Shared unsupported-data-source error; its message is the same as in the A, C and D variants, so
 * tell them apart by class.
 */
package com.ixsafen.blazesdk.shared.results;

public final class UnsupportedSourceB extends UnsupportedError {
    public static final UnsupportedSourceB instance = new UnsupportedSourceB();

    public UnsupportedSourceB() {
        super(null, "Unsupported data source type", null, 5, null);
    }
}
