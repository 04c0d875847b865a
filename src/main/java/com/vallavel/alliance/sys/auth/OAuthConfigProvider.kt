/*
 * Builds OAuthConfig values from release components' string configuration, looked up by component
 * guid, by provider name, or across all auth_provider components. Every lookup goes through
 * getOAuthConfigForComponent, which reads the keys and joins paths onto auth_host through
 * generateUrl. It returns null whenever a required key or endpoint is missing. The redirect URI
 * comes from the app's auth scheme, not from the component.
 */
package com.vallavel.alliance.sys.auth

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ComponentProvider

object OAuthConfigProvider {

    fun getOAuthConfig(guid: String?): OAuthConfig? {
        guid ?: return null

        // A null guid, an unknown component or an incomplete configuration all give null.
        val component = ComponentProvider.releaseComponentByGuid(guid)

        component?.let {
            val config = getOAuthConfigForComponent(it)
            config?.let {
                return it
            }
        }

        return null
    }

    fun getOAuthConfigByProvider(provider: String?): OAuthConfig? {
        provider ?: return null

        val components = AppPersonaProvider.appStoreRelease.components

        // find keeps the first match, so when several auth_provider components share a provider
        // value, the later ones are ignored.
        val component = components.find { it.lookupKey == "auth_provider" && it.getStringConfigurationNonNull("provider") == provider }

        component?.let {
            val config = getOAuthConfigForComponent(it)
            config?.let {
                return it
            }
        }

        return null
    }

    /**
     * Required keys are auth_host, client_id, authorization_path, token_path, revoke_path, scopes
     * and provider, and the first one missing ends the method with null; the userinfo, logout,
     * attribute-mapping and cookie keys are optional.
     */
    fun getOAuthConfigForComponent(component: Component): OAuthConfig? {
        val authHost = component.getStringConfigurationOrNull("auth_host") ?: return null
        val clientId = component.getStringConfigurationOrNull("client_id") ?: return null
        val redirectUri = "${CoreModule.env.appParameters.allianceAuthScheme}://auth_redirect"
        val authorizationPath = component.getStringConfigurationOrNull("authorization_path") ?: return null
        val tokenPath = component.getStringConfigurationOrNull("token_path") ?: return null
        val revokePath = component.getStringConfigurationOrNull("revoke_path") ?: return null

        val userInfoPath = component.getStringConfigurationOrNull("userinfo_path")

        val scopes = component.getStringConfigurationOrNull("scopes") ?: return null
        val provider = component.getStringConfigurationOrNull("provider") ?: return null

        val userAttributeMapping = component.getStringConfigurationOrNull("user_attribute_mapping")
        val webLogoutPath = component.getStringConfigurationOrNull("web_logout_path")

        // Default to GET
        val userInfoMethod = component.getStringConfigurationOrNull("userinfo_path_method") ?: "GET"

        val cookieDomain = component.getStringConfigurationOrNull("cookie_domain")
        val cookieName = component.getStringConfigurationOrNull("cookie_name")
        val cookieTemplate = component.getStringConfigurationOrNull("cookie_template")

        // generateUrl also returns null for an empty path, so an empty authorization, token or
        // revoke path rejects the whole config.
        val authorizationEndpoint = generateUrl(authHost, authorizationPath) ?: return null
        val tokenEndpoint = generateUrl(authHost, tokenPath) ?: return null
        val revokeEndpoint = generateUrl(authHost, revokePath) ?: return null
        // Optional endpoints stay null when their path is absent or empty.
        val userInfoEndpoint = generateUrl(authHost, userInfoPath)
        val logoutEndpoint = generateUrl(authHost, webLogoutPath)

        return OAuthConfig(
            clientId = clientId,
            redirectUri = redirectUri,
            authorizationEndpoint = authorizationEndpoint,
            tokenEndpoint = tokenEndpoint,
            revokeEndpoint = revokeEndpoint,
            userInfoEndpoint = userInfoEndpoint,
            scope = scopes,
            userAttributeMapping = userAttributeMapping,
            logoutEndpoint = logoutEndpoint,
            provider = provider,
            userInfoMethod = userInfoMethod,
            cookieDomain = cookieDomain,
            cookieName = cookieName,
            cookieTemplate = cookieTemplate
        )
    }

    private fun generateUrl(host: String, path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return if (path.startsWith("http")) {
            path
        } else {
            "$host$path"
        }
    }

    /**
     * True only when getOAuthConfig resolves a complete config for the given string.
     */
    fun hasOAuthConfig(provider: String): Boolean {
        val config = getOAuthConfig(provider)
        return config != null
    }

    fun getOAuthConfigs(): List<OAuthConfig> {
        val components = ComponentProvider.allComponentsWith("auth_provider")
        val configs = mutableListOf<OAuthConfig>()

        // Components with incomplete configuration are skipped without error, so the result may be
        // shorter than the component list, or empty.
        components.map { component ->
            val config = getOAuthConfigForComponent(component)
            if (config != null) {
                configs.add(config)
            }
        }

        return configs
    }
}
