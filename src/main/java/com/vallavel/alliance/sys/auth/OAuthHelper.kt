package com.vallavel.alliance.sys.auth

import android.net.Uri
import android.webkit.CookieManager
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every method here reads and writes the single app-wide WebView cookie store through one
 * CookieManager.
 */
object OAuthHelper {
    /**
     * Sets authentication cookies for all providers that the user is currently logged into.
     * 
     * @param callback Called when all cookie operations are complete
     */
    fun setCookiesForLoggedInProviders(callback: (Boolean) -> Unit) {
        // Provider filtering runs on IO, and cookie writes are then switched to Main.
        CoroutineScope(Dispatchers.IO).launch {

            // Get all providers that have both OAuth data and a cookie domain
            val providersWithAuth = OAuthConfigProvider.getOAuthConfigs().filter { config ->
                config.cookieDomain != null && 
                OAuthDataManager.hasOAuthData(config.provider)
            }

            withContext(Dispatchers.Main) {
                providersWithAuth.forEach { config ->
                    setAuthCookie(config, true)
                }
                
                // Always reports true, even when no provider matched or a config was skipped. It
                // runs right after the loop because every cookie step below completes
                // synchronously.
                callback(true)
            }
        }
    }

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Sets an authentication cookie for the specified provider configuration.
     * The cookie name and value are derived from the OAuth configuration.
     * 
     * @param config The OAuth configuration containing cookie details
     * @param useSyncMethod Currently unused
     * @param callback Called when the cookie operation is complete
     */
    fun setAuthCookie(
        config: OAuthConfig,
        useSyncMethod: Boolean = false,
        callback: (Boolean) -> Unit = { }
    ) {
        val cookieDomain = config.cookieDomain
        val cookieTemplate = config.cookieTemplate
        val cookieName = config.cookieName

        // All three fields are required. If any is missing, nothing is written and the result is
        // false.
        if (cookieDomain == null || cookieTemplate == null || cookieName == null) {
            callback(false)
            return
        }

        val cookieValue = getCookieValue(cookieTemplate)
        
        // cookieDomain is a comma list. For example, " .example.com, app.example.com ," gives
        // [".example.com", "app.example.com"].
        val subdomains = cookieDomain.split(",").map { it.trim() }.filter { it.isNotEmpty() }

        // A blank or comma-only domain string leaves no targets, so the result is false.
        if (subdomains.isEmpty()) {
            callback(false)
            return
        }

        // Process each subdomain sequentially
        processDomainsSequentially(subdomains, cookieName, cookieValue, 0) {
            callback(true)
        }
    }

    /**
     * Sequentially processes all subdomains for cookie operations.
     * This ensures that cookie deletions and additions happen in order.
     */
    private fun processDomainsSequentially(
        domains: List<String>,
        cookieName: String,
        cookieValue: String,
        index: Int,
        callback: () -> Unit
    ) {
        // If we've processed all domains, call the callback
        if (index >= domains.size) {
            // Runs once after the last domain, or straight away for an empty list.
            callback()
            return
        }

        val domain = domains[index]

        // Process the current domain
        clearCookiesForDomainAndName(domain, cookieName) {
            // After deletion completes (or if there was nothing to delete),
            // set the new cookie
            val domainUrl = "https://$domain"
            // A leading dot adds a Domain attribute so the cookie reaches subdomains. Without it
            // the cookie is host-only for that host.
            val finalCookieConfig = if (domain.startsWith(".")) {
                "$cookieName=$cookieValue; path=/; Domain=$domain"
            } else {
                "$cookieName=$cookieValue; path=/"
            }

            // Set the cookie
            cookieManager.setCookie(domainUrl, finalCookieConfig)

            LogStash.v(
                "Setting cookie '$cookieName' for $domain",
                "OAuthHelper.kt",
                "processDomainsSequentially",
                "OAuth",
                "OAUTH_COOKIE_SET",
                "OAUTH_COOKIE",
                additionalData = mapOf("domain" to domain, "cookieName" to cookieName)
            )

            // Force flush after setting cookie
            cookieManager.flush()

            // Process the next domain
            processDomainsSequentially(domains, cookieName, cookieValue, index + 1, callback)
        }
    }

    private fun getCookieValue(cookieTemplate: String): String {
        // Check if the template has a {} wrapper, if so we need to remove it first for parameter resolution
        // We'll add it back after processing to ensure the template format from the remote config is maintained
        val hasCurlyBraces = cookieTemplate.startsWith("{") && cookieTemplate.endsWith("}")
        // Strips one outer brace pair so only the inner text is resolved. The braces are restored
        // afterwards.
        val templateWithoutBraces = if (hasCurlyBraces) {
            cookieTemplate.substring(1, cookieTemplate.length - 1)
        } else {
            cookieTemplate
        }

        // Resolve the user information
        val resolvedValue = ReflectionUtil.resolveParametersInString(
            input = templateWithoutBraces,
            data = mutableMapOf("user" to UserProvider.getUser())
        )

        // Re-add curly braces if they were present in the original template
        val finalValue = if (hasCurlyBraces) "{$resolvedValue}" else resolvedValue

        // Percent-encodes the whole value, braces included, so characters like ';' or spaces
        // cannot split the cookie string. For example, "{a b}" becomes "%7Ba%20b%7D".
        return Uri.encode(finalValue)
    }

    /**
     * Checks if a cookie exists for the given OAuth configuration.
     * 
     * @param config The OAuth configuration to check for cookies
     * @return true if a matching cookie is found, false otherwise
     */
    fun hasCookieForDomain(config: OAuthConfig): Boolean {
        val cookieName = config.cookieName ?: return false
        val cookieDomain = config.cookieDomain ?: return false

        // Blank entries are not filtered here. The result is true when the name appears anywhere
        // in the cookie header of any listed domain.
        return cookieDomain.split(",")
            .map { it.trim() }
            .any { domain ->
                val domainUrl = "https://$domain"
                cookieManager.getCookie(domainUrl)?.contains(cookieName) == true
            }
    }

    /**
     * Configs without a domain or name are skipped. Deletions run synchronously and report
     * nothing.
     */
    fun deleteCookiesForAllConfigs(configs: Set<OAuthConfig>) {
        configs.forEach { config ->
            val cookieDomain = config.cookieDomain ?: return@forEach
            val cookieName = config.cookieName ?: return@forEach

            val subdomains = cookieDomain.split(",").map { it.trim() }.filter { it.isNotEmpty() }

            subdomains.forEach { domain ->
                clearCookiesForDomainAndName(domain, cookieName)
            }
        }
    }

    /**
     * onComplete is called exactly once on every path, and processDomainsSequentially depends on
     * that to move to the next domain.
     */
    private fun clearCookiesForDomainAndName(domain: String, cookieName: String, onComplete: () -> Unit = { }) {
        val domainUrl = "https://$domain"

        // Check if cookie exists
        val existingCookie = cookieManager.getCookie(domainUrl)
        // A null or empty header means the URL has no cookies at all.
        val hasTargetCookie = !existingCookie.isNullOrEmpty() && existingCookie.contains("$cookieName=")

        if (!hasTargetCookie) {
            LogStash.v(
                "Cookie '$cookieName' not found for $domain",
                "OAuthHelper.kt",
                "clearCookiesForDomainAndName",
                "OAuth",
                "OAUTH_COOKIE_NOT_FOUND",
                "OAUTH_COOKIE",
                additionalData = mapOf("domain" to domain, "cookieName" to cookieName)
            )
            onComplete()
            return
        }

        LogStash.v(
            "Found cookie '$cookieName' for domain: $domain",
            "OAuthHelper.kt",
            "clearCookiesForDomainAndName",
            "OAuth",
            "OAUTH_COOKIE_FOUND",
            "OAUTH_COOKIE",
            additionalData = mapOf("domain" to domain, "cookieName" to cookieName)
        )

        // First, set an expired cookie to overwrite
        val expirationDate = "Max-Age=0"

        // The expiring cookie repeats the same path and Domain form used when setting. Otherwise
        // it would be stored as a separate cookie and leave the original in place.
        val clearCookie = if (domain.startsWith(".")) {
            "$cookieName=; path=/; $expirationDate; Domain=$domain"
        } else {
            "$cookieName=; path=/; $expirationDate"
        }

        cookieManager.setCookie(domainUrl, clearCookie)
        // Flushes so the expiry is persisted before the re-read below.
        cookieManager.flush()

        // Verify that the cookie was deleted
        val afterDeleteCookie = cookieManager.getCookie(domainUrl)
        // This result is only logged. onComplete runs whether or not the deletion took effect.
        val stillHasTargetCookie = afterDeleteCookie != null && afterDeleteCookie.contains("$cookieName=")

        LogStash.v(
            "Target cookie '$cookieName' ${if (stillHasTargetCookie) "STILL EXISTS" else "successfully deleted"} for $domain",
            "OAuthHelper.kt",
            "clearCookiesForDomainAndName",
            "OAuth",
            "OAUTH_COOKIE_DELETE",
            "OAUTH_COOKIE",
            additionalData = mapOf("domain" to domain, "cookieName" to cookieName, "deleted" to !stillHasTargetCookie)
        )
        
        onComplete()
    }
}
