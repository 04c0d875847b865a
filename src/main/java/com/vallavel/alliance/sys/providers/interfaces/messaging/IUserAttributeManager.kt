package com.vallavel.alliance.sys.providers.interfaces.messaging

/**
 * A provider that keeps user attributes.
 */
interface IUserAttributeManager
