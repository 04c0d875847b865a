/*
 * Contract for storing a token string, checking whether one is present, and reading it back.
 */
package com.ixsafen.blazesdk.shared.results;

public interface TokenHolder {
    void setToken(String token);
    boolean hasToken();
    String getToken();
}
