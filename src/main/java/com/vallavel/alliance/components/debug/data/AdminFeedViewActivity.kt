package com.vallavel.alliance.components.debug.data

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * The admin feed.
 */
class AdminFeedViewActivity : PlainScreenActivity("Admin feed")
