package com.vallavel.alliance.sys.util

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.vallavel.alliance.sys.bootstrap.CoreModule

object CrashlyticsUtil {
    /**
     * Sets a custom key on crash reports; skipped while no Firebase app is set up.
     */
    @JvmStatic
    fun setKey(key: String, value: String) {
        if (FirebaseApp.getApps(CoreModule.appContext).isEmpty()) return
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
}
