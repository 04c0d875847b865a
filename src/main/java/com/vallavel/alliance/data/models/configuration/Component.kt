package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.ComponentModel

/**
 * A configured component: its lookup key, group and settings (configurations by key).
 */
class Component(val model: ComponentModel) {
    val lookupKey: String get() = model.lookup_key
    val groupUuid: String? get() = model.group_uuid
    val analyticsDetail: String? get() = model.analytics_detail
    val trackingName: String? get() = model.tracking_name

    /**
     * The setting's value, or null when the component has no such setting.
     */
    fun getStringConfigurationOrNull(key: String): String? =
        model.configurations.firstOrNull { it.lookup_key == key }?.value

    fun getStringConfiguration(key: String): String? = getStringConfigurationOrNull(key)

    fun getStringConfigurationNonNull(key: String): String = getStringConfigurationOrNull(key) ?: ""

    fun getBooleanConfiguration(key: String): Boolean? = getStringConfigurationOrNull(key)?.toBoolean()
}
