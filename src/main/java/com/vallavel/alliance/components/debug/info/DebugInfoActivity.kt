package com.vallavel.alliance.components.debug.info

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The app's debug information.
 */
class DebugInfoActivity : PlainScreenActivity("Debug info")
