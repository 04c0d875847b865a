package com.vallavel.alliance.sys.exceptions

/**
 * The app's configuration data is missing or invalid.
 */
class AllianceDataException(message: String) : Exception(message)
