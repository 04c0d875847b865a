package com.vallavel.alliance.sys.recovery

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * Shown when a link's component can't be loaded.
 */
class RecoveryActivity : PlainScreenActivity("Something went wrong")
