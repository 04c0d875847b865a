/*
 * Saves, reads and clears per-provider OAuth state in two places: the Firestore user document,
 * through FirebaseFirestoreProvider, and the local user map from UserProvider. The save paths
 * build a map of keys such as "google.access_token" under the provider name. They add the fields
 * named by the config's JSON list of MappingRule entries and send everything to Firestore in one
 * write. They then write the id token into the local map by dotted path. The clear paths collect
 * FieldValue.delete() markers for the same keys and null or remove the matching local entries
 * before one Firestore write and a local save. Many failures are logged through OAuthLogger
 * instead of thrown.
 */
package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.data.models.extras.MappingRule
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.google.firebase.firestore.FieldValue
import java.util.Date
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Manages OAuth data persistence in Firestore and UserProvider using the JSON-encoded userAttributeMapping.
 */
internal object OAuthDataManager {
    fun saveOAuthData(provider: String, oauthResult: OAuthResult) {
        try {
            // The token fields go to Firestore, and only the id token goes into the local map. Any
            // exception from either step is logged and swallowed, so callers never see a failure.
            val updateData = getProviderUpdateMap(provider, oauthResult)
            FirebaseFirestoreProvider.update(updateData)

            val localData = UserProvider.getLocalUserData()
            populateNestedMap(
                localData,
                "${provider}.id_token",
                oauthResult.idToken,
            )

            OAuthLogger.d("OAuth data saved for provider: $provider", "SAVE_OAUTH_DATA", "OAuthDataManager.kt")
        } catch (e: Exception) {
            OAuthLogger.e("Failed to save OAuth data for provider: $provider", "SAVE_OAUTH_DATA", "OAuthDataManager.kt", e)
        }
    }

    /**
     * Reads the provider's sub-map from the Firestore-backed user data. An empty map and an
     * exception both give null, so a caller cannot tell "no data" from a failed read.
     */
    fun getOAuthData(provider: String): Map<String, Any?>? {
        return try {
            val userData = UserProvider.getFirebaseUserData()
            val providerData = userData.getAsMap(provider)
            if (providerData.isNotEmpty()) providerData else null
        } catch (e: Exception) {
            OAuthLogger.e("Failed to retrieve OAuth data for provider: $provider", "GET_OAUTH_DATA", "OAuthDataManager.kt", e)
            null
        }
    }

    /**
     * True exactly when getOAuthData finds a non-empty map for the provider.
     */
    fun hasOAuthData(provider: String): Boolean = getOAuthData(provider) != null

    fun clearOAuthData(config: OAuthConfig) {
        val provider = config.provider
        // Deleting the whole provider field drops every token key that getProviderUpdateMap wrote
        // under it.
        val firestoreUpdates = mutableMapOf<String, Any?>(provider to FieldValue.delete())
        val localData = UserProvider.getLocalUserData()

        // Clear mapped user data based on userAttributeMapping
        try {
            val mappingJson = config.userAttributeMapping
            // Each rule's userModelPath, minus a leading "user.", names the key to clear. For
            // example, "user.profile.name" becomes "profile.name". A path equal to "user." leaves
            // an empty key and is skipped. Rules whose storageLocation is neither "firestore" nor
            // "local" are ignored.
            if (mappingJson != null) {
                Json.decodeFromString<List<MappingRule>>(mappingJson).forEach { rule ->
                    when (rule.storageLocation) {
                        "firestore" -> {
                            val key = rule.userModelPath.removePrefix("user.")
                            if (key.isNotEmpty()) {
                                firestoreUpdates[key] = FieldValue.delete()
                            }
                        }
                        "local" -> {
                            val key = rule.userModelPath.removePrefix("user.")
                            if (key.isNotEmpty()) {
                                // allowOverwritesWithNull is required here. Without it,
                                // populateNestedMap would keep an existing non-null value, and the
                                // field would not be cleared.
                                populateNestedMap(localData, key, null, allowOverwritesWithNull = true)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A bad mapping only skips the mapped fields. The provider field delete and the local
            // id token clear below still run.
            OAuthLogger.e("Failed to parse userAttributeMapping for provider: $provider", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt", e)
        }

        // Clear core provider data
        populateNestedMap(localData, "${provider}.id_token", null, allowOverwritesWithNull = true)

        try {
            // Firestore is written first. If it throws, UserProvider.save() is skipped, and the
            // local nulls stay in memory unsaved.
            FirebaseFirestoreProvider.updateWithFieldPaths(firestoreUpdates)
            UserProvider.save()
        } catch (e: Exception) {
            OAuthLogger.e("Failed to clear OAuth data for provider: $provider", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt", e)
        }

        OAuthLogger.d("OAuth data cleared for provider: $provider", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt")
    }

    /**
     * Clears several providers with a single Firestore write and a single local save, instead of
     * one round per provider.
     */
    fun clearOAuthData(configs: Set<OAuthConfig>) {
        val firestoreUpdates = mutableMapOf<String, Any?>()
        val localData = UserProvider.getLocalUserData()

        // Clear mapped user data based on userAttributeMapping
        configs.forEach { config ->
            try {
                val mappingJson = config.userAttributeMapping
                if (mappingJson != null) {
                    Json.decodeFromString<List<MappingRule>>(mappingJson).forEach { rule ->
                        when (rule.storageLocation) {
                            "firestore" -> {
                                val key = rule.userModelPath.removePrefix("user.")
                                if (key.isNotEmpty()) {
                                    firestoreUpdates[key] = FieldValue.delete()
                                }
                            }
                            "local" -> {
                                val key = rule.userModelPath.removePrefix("user.")
                                if (key.isNotEmpty()) {
                                    // The same rule format and "user." stripping as the
                                    // single-provider clear, with null written over existing local
                                    // values.
                                    populateNestedMap(localData, key, null, allowOverwritesWithNull = true)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                OAuthLogger.e("There was an error parsing userAttributeMapping for provider: ${config.provider}", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt", e, mapOf("provider" to config.provider))
            }
        }

        // Clear all OAuth provider information
        configs.forEach {
            firestoreUpdates[it.provider] = FieldValue.delete()
            // Unlike the single-config overload, this removes the provider's whole local entry,
            // not just its id_token.
            UserProvider.getLocalUserData().remove(it.provider)
        }

        // Persist mirror updates to Firestore & local storage
        try {
            FirebaseFirestoreProvider.updateWithFieldPaths(firestoreUpdates)
            UserProvider.save()
            OAuthLogger.d("OAuth data cleared for all oauth providers", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt")
        } catch (e: Exception) {
            OAuthLogger.e("Failed to clear OAuth data for all oauth providers", "CLEAR_OAUTH_DATA", "OAuthDataManager.kt", e)
        }
    }
    /**
     * Saves OAuth data along with custom userInfo mappings for provider-specific field mapping.
     * This method combines standard OAuth data persistence with custom field mapping from userInfo.
     */
    fun saveOAuthDataWithUserInfo(config: OAuthConfig, oauthResult: OAuthResult, userInfo: UserInfo) {
        // Mapped fields, tokens and the logged-in flag share one Firestore update built before the
        // helper writes it.
        val provider = config.provider
        OAuthLogger.d(
            "OAuthDataManager.saveOAuthDataWithUserInfo called for provider: $provider",
            "SAVE_OAUTH_DATA", "OAuthDataManager.kt",
            mapOf("provider" to provider),
        )

        // Merge OAuth result map and additional provider data into one source for mapping
        val oauthMap = oauthResult.toMap() + userInfo.extraData

        val firestoreUpdates = mutableMapOf<String, Any?>()
        firestoreUpdates.putAll(getProviderUpdateMap(provider, oauthResult))
        // Marks the user as logged in within the same write as the provider tokens, so the two are
        // stored together.
        firestoreUpdates[UserKey.UserProperties.getUpdateKey(UserKey.UserProperties.LOGGED_IN.string)] = true

        // The helper writes firestoreUpdates and saves local data. The id token is added to the
        // local map only after that save.
        saveOAuthDataWithMappings(config, oauthMap, firestoreUpdates)

        // Store raw id token locally
        val localData = UserProvider.getLocalUserData()
        populateNestedMap(
            localData,
            "${provider}.id_token",
            oauthResult.idToken,
        )

        // The id token is populated after the helper's save, so this later save is the one that
        // covers it.
        UserProvider.save(true)

        OAuthLogger.d("Combined OAuth + userInfo data saved successfully for provider: $provider", "SAVE_OAUTH_DATA", "OAuthDataManager.kt")
    }
    /**
     * Saves user profile data using userAttributeMapping without saving full OAuth tokens.
     */
    fun saveUserInfo(config: OAuthConfig, userInfo: UserInfo) {
        val provider = config.provider
        OAuthLogger.d(
            "OAuthDataManager.saveUserInfo called for provider: $provider",
            "SAVE_USER_INFO", "OAuthDataManager.kt",
            mapOf("provider" to provider),
        )

        // Only extraData is mapped. Tokens and the logged-in flag are not touched, and without a
        // mapping nothing goes to Firestore.
        val userInfoMap = userInfo.extraData
        val firestoreUpdates = mutableMapOf<String, Any?>()
        saveOAuthDataWithMappings(config, userInfoMap, firestoreUpdates)

        OAuthLogger.d(
            "UserInfo data saved successfully for provider: $provider",
            "SAVE_USER_INFO",
            "OAuthDataManager.kt",
            mapOf("provider" to provider),
        )
    }

    /**
     * Common implementation for saving OAuth/UserInfo data with userAttributeMapping persistence.
     * This method parses the JSON-encoded userAttributeMapping and handles all persistence logic.
     */
    private fun saveOAuthDataWithMappings(
        config: OAuthConfig,
        userInfoMap: Map<String, Any?>,
        firestoreUpdates: MutableMap<String, Any?> = mutableMapOf(),
    ) {
        // The JSON is decoded in full before any rule runs, so a parse error applies no rules.
        // Entries already in firestoreUpdates, such as provider tokens, are still written below.
        try {
            val localData = UserProvider.getLocalUserData()

            // Parse and apply userAttributeMapping if available
            config.userAttributeMapping?.let { mappingJson ->
                val mappingRules = Json.decodeFromString<List<MappingRule>>(mappingJson)
                mappingRules.forEach { rule ->
                    val value = userInfoMap[rule.userInfoPath]
                    // A null or missing source value is skipped, so this path only adds or
                    // overwrites data and never clears it.
                    if (value != null) {
                        when (rule.storageLocation) {
                            "firestore" -> {
                                // Remove "user." prefix for Firestore storage
                                val firestoreKey = rule.userModelPath.removePrefix("user.")
                                if (firestoreKey.isNotEmpty()) {
                                    firestoreUpdates[firestoreKey] = value
                                }
                            }
                            "local" -> {
                                // Remove "user." prefix for local storage
                                val key = rule.userModelPath.removePrefix("user.")
                                if (key.isNotEmpty()) {
                                    populateNestedMap(localData, key, value)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            OAuthLogger.e(
                "Failed to parse userAttributeMapping for provider: ${config.provider}",
                "SAVE_OAUTH_DATA",
                "OAuthDataManager.kt",
                e,
                mapOf("provider" to config.provider),
            )
        }

        // Persist Firestore updates
        if (firestoreUpdates.isNotEmpty()) {
            // The Firestore write happens outside the try, so its exceptions reach the caller.
            FirebaseFirestoreProvider.updateWithFieldPaths(firestoreUpdates)
        }

        // Save local data
        UserProvider.save()
    }

    /**
     * Builds the provider's token fields as dotted keys under the provider name. A null
     * accessToken or refreshToken is stored as null rather than left out. The logged_in flag is
     * always true.
     */
    private fun getProviderUpdateMap(provider: String, oauthResult: OAuthResult): MutableMap<String, Any?> {
        return mutableMapOf(
            "$provider.logged_in" to true,
            "$provider.access_token" to oauthResult.accessToken,
            "$provider.refresh_token" to oauthResult.refreshToken,
            "$provider.expires_at" to oauthResult.expiresAt?.let { Date(it) },
            "$provider.scopes" to oauthResult.scopes?.joinToString(" "),
            "$provider.last_updated" to Date(),
        )
    }

    /**
     * Helper method to populate nested map structures from dot-notation paths.
     * Missing intermediate maps are created; an existing value is only replaced with null
     * when allowOverwritesWithNull is set.
     */
    @Suppress("SameParameterValue")
    private fun populateNestedMap(
        map: MutableMap<String, Any?>,
        path: String,
        value: Any?,
        allowOverwritesWithNull: Boolean = false,
    ) {
        // For example, "google.id_token" splits into ["google", "id_token"]. The map at "google"
        // is fetched or created, then "id_token" is set inside it.
        val pathParts = path.split(".")
        // If a middle segment holds something that is not a MutableMap, the safe cast makes
        // current null, and the rest of the walk and the final write do nothing.
        var current: MutableMap<String, Any?>? = map

        // Build the nested structure path
        pathParts.dropLast(1).forEach { part ->
            current = current?.getOrPut(part) { mutableMapOf<String, Any?>() } as? MutableMap<String, Any?>
        }

        // Set the final value
        val lastKey = pathParts.lastOrNull()
        if (lastKey != null) {
            // With overwriting off, an existing key or a null parent reaches this branch, and only
            // a non-null value is written. So a null never replaces a stored value here.
            if (!allowOverwritesWithNull && current?.containsKey(lastKey) != false) {
                if (value != null) {
                    current?.set(lastKey, value)
                }
            } else {
                // Reached when overwriting is allowed or the key is absent. The value is written
                // even if it is null, which creates the key with a null value.
                current?.set(lastKey, value)
            }
        }
    }
}
