/*
 * Resolves configuration components by lookup key, by guid, or by both. Each lookup checks the
 * current persona first and falls back to the app store release, so a persona entry shadows a
 * release entry with the same key or guid. The release-only and persona-only variants skip that
 * fallback. A null key or guid returns null before any source is queried.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component

object ComponentProvider {
    fun component(key: String?, guid: String? = null): Component? {
        if (key == null) return null
        // With a guid, both key and guid must match; if no component matches the pair, the lookup
        // does not retry with the key alone.
        return if (guid != null) {
            componentWithGuid(key, guid)
        } else {
            AppPersonaProvider.currentPersona.component(key)
                ?: AppPersonaProvider.appStoreRelease.component(key)
        }
    }

    fun componentByGuid(guid: String?): Component? {
        if (guid == null) return null
        return AppPersonaProvider.currentPersona.componentByGuid(guid)
            ?: AppPersonaProvider.appStoreRelease.componentByGuid(guid)
    }

    private fun componentWithGuid(key: String, guid: String?): Component? {
        if (guid == null) return null
        return AppPersonaProvider.currentPersona.componentByKeyAndId(key, guid)
            ?: AppPersonaProvider.appStoreRelease.componentByKeyAndId(key, guid)
    }

    fun releaseComponentByGuid(guid: String?): Component? {
        if (guid == null) return null
        return AppPersonaProvider.appStoreRelease.componentByGuid(guid)
    }

    fun personaComponentByGuid(guid: String?): Component? {
        if (guid == null) return null
        return AppPersonaProvider.currentPersona.componentByGuid(guid)
    }

    fun releaseComponent(key: String?): Component? {
        if (key == null) return null
        return AppPersonaProvider.appStoreRelease.component(key)
    }

    fun personaComponent(key: String?): Component? {
        if (key == null) return null
        return AppPersonaProvider.currentPersona.component(key)
    }

    fun allComponentsWith(lookupKey: String): List<Component> {
        val returnValue = mutableListOf<Component>()
        // Persona matches come before release matches. Nothing removes duplicates, so a component
        // found in both sources appears twice.
        returnValue.addAll(AppPersonaProvider.currentPersona.components.filter { component -> component.lookupKey == lookupKey })
        returnValue.addAll(AppPersonaProvider.appStoreRelease.components.filter { component -> component.lookupKey == lookupKey })
        return returnValue
    }
}
