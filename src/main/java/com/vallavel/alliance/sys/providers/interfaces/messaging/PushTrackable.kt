package com.vallavel.alliance.sys.providers.interfaces.messaging

/**
 * A provider that tracks push messages.
 */
interface PushTrackable
