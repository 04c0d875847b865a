package com.vallavel.alliance.components.debug.data

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * One entry of the admin feed.
 */
class AdminFeedDetailActivity : PlainScreenActivity("Admin feed detail")
