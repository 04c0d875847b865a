package com.vallavel.alliance.sys.debug.developer

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The developer settings.
 */
class DeveloperPreferencesActivity : PlainScreenActivity("Advanced settings")
