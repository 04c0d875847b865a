package com.vallavel.alliance.components

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * A top-level (menu) component's screen.
 */
open class ComponentDrawerActivity : PlainScreenActivity()
