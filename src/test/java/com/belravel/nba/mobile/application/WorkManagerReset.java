package com.belravel.nba.mobile.application;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * The app initialises WorkManager itself at every start; Robolectric starts the app once per test
 * in one process, so WorkManager's process-wide instances are cleared before each start.
 */
public class WorkManagerReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset();
    }

    public static void reset() {
        try {
            Class<?> impl = Class.forName("androidx.work.impl.WorkManagerImpl");
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = impl.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
