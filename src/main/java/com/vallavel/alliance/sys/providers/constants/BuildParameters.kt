package com.vallavel.alliance.sys.providers.constants

/**
 * The build's identity, read by EnvHelper from string resources that must exist; the
 * no-argument form (all empty) stands before the core starts.
 */
data class BuildParameters(
    val appId: String = "",
    val releaseId: String = "",
    val version: String = "",
    val versionCode: String = "",
    val packageName: String = "",
    val appDeckName: String = "",
    val appLookupKey: String = ""
)
