package com.vallavel.alliance.sys.debug.base.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The debug screen.
 */
class AllianceDebugActivity : PlainScreenActivity("Debug")
