package com.vallavel.alliance.components.repeatablesplash

import com.vallavel.alliance.ui.activities.PlainScreenActivity

/**
 * A repeatable animation screen.
 */
class LottieActivity : PlainScreenActivity()
