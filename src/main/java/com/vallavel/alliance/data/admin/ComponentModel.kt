/*
 * Holds one component record decoded by kotlinx.serialization, with identifiers, optional link and
 * analytics strings, and nested configuration and navigation lists.
 */
package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * Fields without defaults, including the nullable name, must appear in the input; the rest decode
 * as null when absent.
 */
@Serializable
data class ComponentModel(
    val id: Int,
    val name: String?,
    val lookup_key: String,
    val group_uuid: String? = null,
    val tracking_name: String? = null,
    val deep_link: String? = null,
    val web_link: String? = null,
    val analytics_labels: String? = null,
    val analytics_detail: String? = null,
    val configurations: List<ConfigurationModel>,
    val navigations: List<NavigationModel>,
)
