package com.vallavel.alliance.components.debug

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The debug tools screen.
 */
class AllianceDebugMainActivity : PlainScreenActivity("Debug tools")
