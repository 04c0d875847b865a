package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * One setting of a component: its key and its value.
 */
@Serializable
data class ConfigurationModel(
    val lookup_key: String,
    val value: String? = null,
)
