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
    /** The persona's menu; its links' hosts are the top-level component keys. */
    val menu = Menu(model.persona_menu.map { MenuItem(it.deep_link) })
    val menuComponentLookupKeys: List<String> = menu.menuItems.mapNotNull { it.deepLink?.let { link -> android.net.Uri.parse(link).host } }
    /** "key|guid" of a tab component to its parent's; no tabs are configured here. */
    val tabComponentToParentMap: Map<String, String> = emptyMap()

    class Menu(val menuItems: List<MenuItem>)
    class MenuItem(val deepLink: String?)
}
