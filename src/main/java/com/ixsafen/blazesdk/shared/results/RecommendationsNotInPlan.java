/*
 * Shared UnsupportedError whose message says the Recommendations feature is not in the current
 * plan; its other arguments are fixed.
 */
package com.ixsafen.blazesdk.shared.results;

public final class RecommendationsNotInPlan extends UnsupportedError {
    public static final RecommendationsNotInPlan instance = new RecommendationsNotInPlan();

    public RecommendationsNotInPlan() {
        super(null, "The 'Recommendations' feature is not included in your current plan. Please contact support to discuss upgrade options.", null, 5, null);
    }
}
