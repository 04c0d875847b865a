package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * One persona of the configuration, keys as in Components.Settings.FeedKeys.
 */
@Serializable
data class PersonaModel(
    val lookup_key: String = "",
    val initial_deep_link: String? = null,
    val persona_components: List<ComponentModel> = emptyList(),
    val persona_menu: List<MenuItemModel> = emptyList(),
    val media_available_languages: List<String> = emptyList(),
    val media_default_language: String = "en",
)
