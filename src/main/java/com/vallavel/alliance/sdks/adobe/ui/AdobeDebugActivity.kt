package com.vallavel.alliance.sdks.adobe.ui

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The marketing SDK's status and version screen.
 */
class AdobeDebugActivity : PlainScreenActivity("Adobe")
