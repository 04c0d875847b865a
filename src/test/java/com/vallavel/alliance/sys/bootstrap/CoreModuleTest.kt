/*
 * Checks that the application start, as run under Robolectric, has already readied the core before
 * any test code runs: the context, environment values from string resources, the store release's
 * config, the current persona and both stored language preferences.
 */
package com.vallavel.alliance.sys.bootstrap

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CoreModuleTest {

    @Test
    fun appStartReadiesTheCore() {
        val app = ApplicationProvider.getApplicationContext<Application>()

        // Nothing in the test initializes the core, so this passes only if the application's own
        // start did it.
        assertTrue(CoreModule.isInitialized())
        assertSame(app, CoreModule.getAppContext())
        assertEquals(app.getString(R.string.ALLIANCE_APP_ID), CoreModule.env.buildParameters.appId)
        assertEquals("alliance-new-sandbox", CoreModule.env.appParameters.internalUrlScheme)
        assertEquals(app.getString(R.string.ONETRUST_DOMAIN_IDENTIFIER) to app.getString(R.string.ONETRUST_STORAGE_LOCATION),
            CoreModule.env.oneTrustParameters.let { it.domainIdentifier to it.storageLocation })
        assertEquals("#0085CA", AppPersonaProvider.getAppStoreRelease().appConfig
            ?.getStringConfigurationOrNull("animation_splash_background_color"))
        assertEquals("panthers", AppPersonaProvider.getCurrentPersona().lookupKey)
        // Null is the fallback passed to the read, so a missing preference fails rather than
        // matching.
        assertEquals("en", PreferenceUtil.getString("preference_app_language", null))
        assertEquals("en", PreferenceUtil.getString("preference_app_config_language", null))
    }
}
