package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.PersonaModel

/**
 * A persona: its own components, the deep link that opens it and its media languages.
 */
class Persona(model: PersonaModel = PersonaModel()) :
    ComponentHolder(model.persona_components.map(::Component)) {
    val lookupKey: String = model.lookup_key
    val initialDeepLink: String? = model.initial_deep_link
    val mediaAvailableLanguages: List<String> = model.media_available_languages
    val mediaDefaultLanguage: String = model.media_default_language
}
