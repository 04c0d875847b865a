package com.vallavel.alliance.sys.debug.user

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The user's data maps.
 */
class UserDataDebugScreenActivity : PlainScreenActivity("User data")
