package com.vallavel.alliance.sys.logging

import io.logz.sender.SenderStatusReporter

import timber.log.Timber

/**
 * Reports the remote log sender's own state to the local log (not to LogStash, which would send
 * it again).
 */
class LogsStatusReporter : SenderStatusReporter {
    override fun error(msg: String) = Timber.tag(TAG).e(msg)
    override fun error(msg: String, e: Throwable) = Timber.tag(TAG).e(e, msg)
    override fun warning(msg: String) = Timber.tag(TAG).w(msg)
    override fun warning(msg: String, e: Throwable) = Timber.tag(TAG).w(e, msg)
    override fun info(msg: String) = Timber.tag(TAG).i(msg)
    override fun info(msg: String, e: Throwable) = Timber.tag(TAG).i(e, msg)

    private companion object {
        const val TAG = "LogzIo"
    }
}
