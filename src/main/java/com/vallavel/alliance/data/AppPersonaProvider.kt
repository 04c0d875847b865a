package com.vallavel.alliance.data

import android.content.Context
import com.vallavel.alliance.data.admin.AppReleaseModel
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.util.PreferenceUtil
import kotlinx.serialization.json.Json

/**
 * Holds the app-store release and the current persona. The configuration ships with the app as
 * an asset; the current persona is the one saved under selected_persona_id, else the first.
 */
object AppPersonaProvider {
    const val CONFIG_ASSET = "alliance_config.json"

    private val json = Json { ignoreUnknownKeys = true }

    @JvmField
    var appStoreRelease = AppStoreRelease()

    @JvmField
    var currentPersona = Persona()

    @JvmStatic
    fun getAppStoreRelease() = appStoreRelease

    @JvmStatic
    fun getCurrentPersona() = currentPersona

    /** Hands the release and the current persona to the callback, at once. */
    @JvmStatic
    fun getAppAndPersona(callback: (AppStoreRelease, Persona) -> Unit) = callback(appStoreRelease, currentPersona)

    /** True for another persona of the release than the current one. */
    @JvmStatic
    fun shouldUpdateCurrentPersona(key: String) = key != currentPersona.lookupKey && appStoreRelease.personas.any { it.lookupKey == key }

    /** Makes the persona current (and saves the choice), then calls back; an unknown key changes nothing. */
    @JvmStatic
    fun updateCurrentPersonaIfNeeded(key: String, callback: () -> Unit) {
        currentPersona = appStoreRelease.personas.firstOrNull { it.lookupKey == key } ?: return
        PreferenceUtil.put("selected_persona_id", key)
        callback()
    }

    @JvmStatic
    fun load(context: Context) = load(context.assets.open(CONFIG_ASSET).bufferedReader().use { it.readText() })

    @JvmStatic
    fun load(config: String) {
        appStoreRelease = AppStoreRelease(json.decodeFromString<AppReleaseModel>(config))
        val selected = PreferenceUtil.getString("selected_persona_id", null)
        currentPersona = appStoreRelease.personas.firstOrNull { it.lookupKey == selected }
            ?: appStoreRelease.personas.firstOrNull()
            ?: Persona()
    }
}
