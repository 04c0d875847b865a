package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * The app-store release's configuration (assets/alliance_config.json), keys as in
 * Components.Settings.FeedKeys.
 */
@Serializable
data class AppReleaseModel(
    val app_components: List<ComponentModel> = emptyList(),
    val app_personas: List<PersonaModel> = emptyList(),
)
