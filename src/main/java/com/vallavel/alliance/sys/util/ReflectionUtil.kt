package com.vallavel.alliance.sys.util

import kotlin.reflect.full.memberProperties

object ReflectionUtil {
    private val parameter = Regex("""\{(\w+(?:\.\w+)+)\}""")

    /**
     * Puts values in the "{name.path}" parameters of the input: "name" is an entry of data, each
     * later part a property (or map entry) of the one before, e.g. "{user.deviceId}". A parameter
     * whose name data lacks stays as it is; a missing value becomes "".
     */
    @JvmStatic
    fun resolveParametersInString(input: String, data: Map<String, Any?>): String =
        parameter.replace(input) { match ->
            val parts = match.groupValues[1].split(".")
            if (!data.containsKey(parts.first())) return@replace match.value
            parts.drop(1).fold(data[parts.first()]) { value, name -> valueOf(value, name) }?.toString() ?: ""
        }

    private fun valueOf(owner: Any?, name: String): Any? = when (owner) {
        null -> null
        is Map<*, *> -> owner[name]
        else -> owner::class.memberProperties.firstOrNull { it.name == name }?.getter?.call(owner)
    }
}
