package com.vallavel.alliance.sdks

import timber.log.Timber

/** Records the lines that the app logs while it is planted. */
class TimberRecorder : Timber.Tree() {
    val messages: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        messages += message
    }
}
