/*
 * Carries one analytics action in public final fields, each set once by the constructor and not
 * changed afterwards.
 */
package com.belravel.common.android.analytics;

/** One analytics action: its type, resources and optional payload. */
public class AnalyticsAction {

    /**
     * AnalyticsSession.getEvent stores an ActionType's name, via toString, in the type field.
     */
    public enum ActionType { PAGE_VIEW, EVENT }

    public final String type;
    public final String typeMinor;
    public final String major;
    public final String minor;
    public final Object data;

    public AnalyticsAction(String type, String typeMinor, String major, String minor, Object data) {
        this.type = type;
        this.typeMinor = typeMinor;
        this.major = major;
        this.minor = minor;
        this.data = data;
    }
}
