package com.vallavel.alliance.sys.user.helpers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.vallavel.alliance.sys.user.models.ProviderData

/**
 * Turns the user's saved maps into JSON text and back; missing or bad text gives an empty map.
 */
object UserHelper {
    private val gson = Gson()

    @JvmStatic
    fun deserializeFromString(json: String?): MutableMap<String, Any?> = parse(json) ?: mutableMapOf()

    @JvmStatic
    fun deserializeProviderDataFromString(json: String?): Map<String, ProviderData> = parse(json) ?: mutableMapOf()

    @JvmStatic
    fun serializeToString(providerData: Map<String, ProviderData>): String = gson.toJson(providerData)

    private inline fun <reified T> parse(json: String?): T? {
        if (json == null) return null
        return try {
            gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
    }
}
