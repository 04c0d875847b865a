package com.vallavel.alliance.components.preference

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The app's settings.
 */
class PreferencesActivity : PlainScreenActivity("Settings")
