package com.vallavel.alliance.data.models.configuration

/**
 * Lookups shared by the release and the persona; the first match wins.
 */
abstract class ComponentHolder(val components: List<Component>) {
    fun component(key: String): Component? = components.firstOrNull { it.lookupKey == key }

    fun componentByGuid(guid: String): Component? = components.firstOrNull { it.groupUuid == guid }

    fun componentByKeyAndId(key: String, guid: String): Component? =
        components.firstOrNull { it.lookupKey == key && it.groupUuid == guid }
}
