package com.vallavel.alliance.sys.bootstrap.helpers

import androidx.fragment.app.FragmentActivity

/**
 * What an SDK that starts from an activity is started with.
 */
class InitContainer(val activity: FragmentActivity, val callbacks: InitializationCallbacks? = null)
