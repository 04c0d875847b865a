/*
 * OperationResult carrying one untyped value; nothing here rejects null.
 */
package com.ixsafen.blazesdk.shared.results;

public final class ValueResult extends OperationResult {
    public final Object value;

    public ValueResult(Object value) {
        super(null);
        this.value = value;
    }
}
