package com.vallavel.alliance.sys.debug.dependencyinfo.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The SDKs and dependencies of the app.
 */
class DeveloperSdkAndDependencyInfoActivity : PlainScreenActivity("SDK info")
