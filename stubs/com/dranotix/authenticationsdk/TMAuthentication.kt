// Stand-in for the ticketing SDK's sign-in client (not served here; a sign-in service is not
// rebuilt): it builds from a consumer key (a blank key fails), holds the tokens that a sign-in
// left for each source (none until then, so signed out) and forgets them on logout.
package com.dranotix.authenticationsdk

import androidx.fragment.app.FragmentActivity

enum class AuthSource { HOST, ARCHTICS }

enum class TMXDeploymentEnvironment { Production, Staging }

enum class TMXDeploymentRegion { US, UK }

class AuthToken(val accessToken: String?, val idToken: String?)

class TMAuthentication private constructor(
    val consumerKey: String,
    val clientName: String,
    val environment: TMXDeploymentEnvironment,
    val region: TMXDeploymentRegion
) {
    val tokens = mutableMapOf<AuthSource, AuthToken>()

    suspend fun getTMAuthToken(source: AuthSource): AuthToken? = tokens[source]

    suspend fun logout() {
        tokens.clear()
    }

    class Builder(private val apiKey: String, private val clientName: String) {
        private var environment = TMXDeploymentEnvironment.Production
        private var region = TMXDeploymentRegion.US

        fun environment(environment: TMXDeploymentEnvironment) = apply { this.environment = environment }

        fun region(region: TMXDeploymentRegion) = apply { this.region = region }

        suspend fun build(activity: FragmentActivity): Result<TMAuthentication> =
            if (apiKey.isBlank()) Result.failure(IllegalArgumentException("consumer key is blank"))
            else Result.success(TMAuthentication(apiKey, clientName, environment, region))
    }
}
