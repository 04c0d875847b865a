package com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The remote config's debug information.
 */
class RemoteConfigDebugActivity : PlainScreenActivity("Remote config")
