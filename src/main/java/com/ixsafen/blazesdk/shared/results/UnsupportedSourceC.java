/*
 * Shared unsupported-data-source error; its message is the same as in the A, B and D variants, so
 * tell them apart by class.
 */
package com.ixsafen.blazesdk.shared.results;

public final class UnsupportedSourceC extends UnsupportedError {
    public static final UnsupportedSourceC instance = new UnsupportedSourceC();

    public UnsupportedSourceC() {
        super(null, "Unsupported data source type", null, 5, null);
    }
}
