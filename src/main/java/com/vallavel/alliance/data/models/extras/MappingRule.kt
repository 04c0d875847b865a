/*
 * Holds three string fields that kotlinx.serialization reads and writes under snake_case JSON
 * keys, with no logic of its own.
 */
package com.vallavel.alliance.data.models.extras

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MappingRule(
    @SerialName("user_model_path") val userModelPath: String,
    @SerialName("user_info_path") val userInfoPath: String,
    @SerialName("storage_location") val storageLocation: String,
)
