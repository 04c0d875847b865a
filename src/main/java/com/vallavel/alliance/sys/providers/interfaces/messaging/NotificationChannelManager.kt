package com.vallavel.alliance.sys.providers.interfaces.messaging

/**
 * Creates and manages a push provider's notification channels.
 */
interface NotificationChannelManager
