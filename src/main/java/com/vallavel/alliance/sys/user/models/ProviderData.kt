package com.vallavel.alliance.sys.user.models

/**
 * A provider's saved user data (kept with the user; nothing here reads its fields).
 */
class ProviderData
