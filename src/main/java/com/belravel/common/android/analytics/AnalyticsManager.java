package com.belravel.common.android.analytics;

import java.util.ArrayList;
import java.util.List;

/** Collects the app's analytics actions for the current session. */
public class AnalyticsManager {

    /** The open analytics session; null while none is open. */
    public static AnalyticsSession currentSession;

    /** Actions registered in this process, oldest first. */
    public static final List<AnalyticsAction> registeredActions = new ArrayList<>();

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    public static synchronized void registerAction(AnalyticsAction action) {
        if (action != null) {
            registeredActions.add(action);
        }
    }

    public static void registerAction(String type, String typeMinor, String major, String minor) {
        registerAction(new AnalyticsAction(type, typeMinor, major, minor, null));
    }

    /** A session builds the actions registered while it is open. */
    public static class AnalyticsSession {

        public AnalyticsAction getEvent(AnalyticsAction.ActionType type, String major, String minor, String typeMinor, Object data) {
            return new AnalyticsAction(type.toString(), typeMinor, major, minor, data);
        }
    }
}
