package com.vallavel.alliance.components

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * A component's screen with a toolbar and an up button.
 */
open class ComponentToolbarActivity : PlainScreenActivity()
