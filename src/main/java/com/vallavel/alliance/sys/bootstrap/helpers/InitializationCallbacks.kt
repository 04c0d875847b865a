package com.vallavel.alliance.sys.bootstrap.helpers

/**
 * Told once an SDK's start has finished, and whether it worked.
 */
fun interface InitializationCallbacks {
    fun onInitializationComplete(success: Boolean)
}
