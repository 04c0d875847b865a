/*
 * Shared unsupported-data-source error; its message is the same as in the B, C and D variants, so
 * tell them apart by class.
 */
package com.ixsafen.blazesdk.shared.results;

public final class UnsupportedSourceA extends UnsupportedError {
    public static final UnsupportedSourceA instance = new UnsupportedSourceA();

    public UnsupportedSourceA() {
        super(null, "Unsupported data source type", null, 5, null);
    }
}
