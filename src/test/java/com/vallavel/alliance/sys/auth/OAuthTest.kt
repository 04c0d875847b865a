/*
 * Runs the OAuth sign-in, refresh, logout and userinfo flows against two local mock servers. One
 * server speaks HTTPS for token, revoke and web logout; the other speaks plain HTTP for userinfo.
 * Before each test both servers start, the default HTTPS socket factory is swapped for one
 * trusting their self-signed localhost certificate, and an auth_provider component pointing at the
 * servers is loaded. After each test the factory is restored and the servers are closed. Sign-in
 * runs through a link, OAuthActivity, a browser step whose result the test fakes with an
 * authorization code, the token and userinfo calls, and finally the reopened link.
 */
package com.vallavel.alliance.sys.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.webkit.CookieManager

import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.firebase.Timestamp

import com.vallavel.alliance.SCHEME
import com.vallavel.alliance.app
import com.vallavel.alliance.component
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.idleUntil
import com.vallavel.alliance.openLink
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.redux.actions.UserLoggedInAnalyticsAction
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider

import java.net.ServerSocket
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection

import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse

import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The OAuth provider "acme" (group guid-1): its token and revoke endpoints (https) and userinfo (http) run here. */
@RunWith(AndroidJUnit4::class)
class OAuthTest {
    private val authServer = MockWebServer()
    private val infoServer = MockWebServer()
    /**
     * Saved so stopServers can restore the process-wide default that startServers replaces.
     */
    private val defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory()
    /**
     * The reply to every /token request. Each test may replace it before signing in, as the error
     * test does with a 400.
     */
    private var tokenAnswer = MockResponse(200, body = """{"access_token":"new-token","token_type":"Bearer",
        "expires_in":3600,"refresh_token":"refresh-1","scope":"openid profile"}""")
    /**
     * The body every userinfo request gets. It is read at dispatch time, so reassigning it changes
     * later replies.
     */
    private var userInfo = """{"sub":"u1","given_name":"Sam","email":"sam@example.org"}"""

    @Before
    fun startServers() {
        // A single localhost certificate serves the HTTPS server and is the only one the new
        // default factory trusts, so the app's HttpsURLConnection calls can reach the server.
        val localhost = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        authServer.useHttps(HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory())
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(localhost.certificate).build().sslSocketFactory())
        // Only /token gets tokenAnswer; revoke and every other path get an empty 200.
        authServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.url.encodedPath == "/token") tokenAnswer else MockResponse(200)
        }
        infoServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse(200, body = userInfo)
        }
        authServer.start()
        infoServer.start()
        // Maps given_name to user.first_name in Firestore data and email to user.email in local
        // data, which is why the tests look for them in firebaseUserData and localUserData.
        val mapping = """[{"user_model_path":"user.first_name","user_info_path":"given_name","storage_location":"firestore"},
            {"user_model_path":"user.email","user_info_path":"email","storage_location":"local"}]"""
        // The provider component carries guid-1, which both the auth_login component and the
        // sso=guid-1 links point to. The cookie template inserts the stored access token.
        AppPersonaProvider.load("""{"app_components":[${component("auth_provider",
            "auth_host" to "https://localhost:${authServer.port}", "client_id" to "app", "authorization_path" to "/authorize",
            "token_path" to "/token", "revoke_path" to "/revoke", "scopes" to "openid profile", "provider" to "acme",
            "userinfo_path" to "http://localhost:${infoServer.port}/userinfo", "user_attribute_mapping" to mapping,
            "web_logout_path" to "/logout", "cookie_domain" to "example.org", "cookie_name" to "acme_session",
            "cookie_template" to """{"token":"{user.firebaseUserData.acme.access_token}"}""", guid = "guid-1")},
            ${component("auth_login", "auth_provider_group_uuid" to "guid-1")}],
            "app_personas":[{"lookup_key":"fans","persona_menu":[{"deep_link":"$SCHEME://home"}],"persona_components":[${component("home")}]}]}""")
    }

    @After
    fun stopServers() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets)
        authServer.close()
        infoServer.close()
    }

    /**
     * Simulates an earlier sign-in whose token expires expiresInMillis from now. One hour leads to
     * no refresh, while one minute triggers one.
     */
    private fun signedIn(expiresInMillis: Long) {
        UserProvider.firebaseUserData["acme"] = mutableMapOf<String, Any?>("access_token" to "old-token",
            "refresh_token" to "refresh-0", "expires_at" to Timestamp(Date(System.currentTimeMillis() + expiresInMillis)))
        UserProvider.firebaseUserData["user_properties"] = mutableMapOf<String, Any?>("logged_in" to true, "logged_into" to "acme")
    }

    /** The cookie store OAuthHelper took at its first use (one a process; Robolectric makes one a test). */
    private val cookies
        get() = OAuthHelper::class.java.getDeclaredField("cookieManager").apply { isAccessible = true }.get(OAuthHelper) as CookieManager

    private fun acme() = UserProvider.firebaseUserData.getAsMap("acme")

    /**
     * The recorded request's body as text, or empty when takeRequest timed out and returned null.
     */
    private fun body(request: RecordedRequest?) = request?.body?.utf8().orEmpty()

    /** A browser that can show the sign-in page (the system would have one). */
    private fun installBrowser() {
        // Registers a package with an activity that handles browsable http and https views, so the
        // sign-in flow finds a browser to start.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /** Signs in through the router and the browser step; returns the sign-in screen. */
    private fun signIn(link: String): Activity {
        installBrowser()
        val oauth = Robolectric.buildActivity(OAuthActivity::class.java, openLink(link)).setup().get()
        var browserStep: Intent? = null
        // Drains started activities until one carries authRequest, then clears the rest so later
        // checks see only what starts afterwards.
        idleUntil("the browser step") {
            browserStep = generateSequence { shadowOf(oauth).nextStartedActivityForResult?.intent }
                .firstOrNull { it.hasExtra("authRequest") }
            browserStep != null
        }
        shadowOf(app).clearNextStartedActivities()
        // Rebuilds the request from the extra to check its redirect URI and to build a matching
        // response.
        val request = AuthorizationRequest.jsonDeserialize(browserStep!!.getStringExtra("authRequest")!!)
        assertEquals("alliance-new-sandbox-auth://auth_redirect", request.redirectUri.toString())
        val redirect = AuthorizationResponse.Builder(request).setAuthorizationCode("code-1").build().toIntent()
        // Returns the fake redirect as the browser step's result, which makes OAuthActivity
        // exchange code-1 at the token endpoint.
        shadowOf(oauth).receiveResult(browserStep, Activity.RESULT_OK, redirect)
        return oauth
    }

    @Test
    fun signInSavesTokensAndUserThenReopensTheLink() {
        // The link carries sso=guid-1 and tab=2. After sign-in it reopens with sso removed and tab
        // kept.
        val oauth = signIn("$SCHEME://home?sso=guid-1&tab=2")
        val tokenRequest = body(authServer.takeRequest(10, TimeUnit.SECONDS))
        // The token request is an authorization_code grant carrying code-1, and its body doubles
        // as the failure message.
        assertTrue(tokenRequest, tokenRequest.contains("grant_type=authorization_code") && tokenRequest.contains("code=code-1"))
        idleUntil("the userinfo request") { infoServer.requestCount > 0 }
        // Userinfo is called with the new access token in a Bearer header.
        assertEquals("Bearer new-token", infoServer.takeRequest(10, TimeUnit.SECONDS)?.headers?.get("Authorization"))
        idleUntil("the link reopened") { oauth.isFinishing }

        assertEquals("$SCHEME://home?tab=2", shadowOf(app).nextStartedActivity.dataString)
        // The tokens are saved under acme with expires_at as a Timestamp, and each mapped field
        // lands in the store its mapping names.
        assertEquals("new-token" to "refresh-1", acme()["access_token"] to acme()["refresh_token"])
        assertTrue(acme()["expires_at"] is Timestamp)
        assertEquals("Sam", UserProvider.firebaseUserData["first_name"])
        assertEquals("sam@example.org", UserProvider.localUserData["email"])
        assertEquals("acme", UserProvider.loggedInto)
        assertTrue(UserProvider.loggedIn)
        // Signing in records acme as loggedInto and dispatches a logged-in analytics action that
        // names it.
        assertTrue(CoreModule.mainStore.actions.contains(UserLoggedInAnalyticsAction("acme")))

        // a web view screen opened later carries the provider's cookie
        Robolectric.buildActivity(ComponentDrawerActivity::class.java, openLink("$SCHEME://open_webview?link=x")).setup()
        // The cookie is the template filled with the new token, URL-encoded, under cookie_name for
        // cookie_domain.
        idleUntil("the cookie") { cookies.getCookie("https://example.org") == "acme_session=%7B%22token%22%3A%22new-token%22%7D" }
    }

    @Test
    fun tokenEndpointErrorClearsTheProviderAndOpensNothing() {
        // A 400 from the token endpoint makes the code exchange fail.
        tokenAnswer = MockResponse(400, body = """{"error":"invalid_grant"}""")
        // A stale local entry lets the test show that the failure also clears local provider data.
        UserProvider.localUserData["acme"] = mutableMapOf<String, Any?>("id_token" to "stale")
        val oauth = signIn("$SCHEME://auth_login")
        idleUntil("the sign-in screen to close") { oauth.isFinishing }

        // After the failure the acme entry is empty, the local id token is gone, and no link is
        // reopened.
        assertTrue(acme().isEmpty())
        assertNull(UserProvider.localUserData.getAsMap("acme")["id_token"])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun expiringTokenIsRefreshedBeforeTheLinkAndOnReturnToTheApp() {
        signedIn(expiresInMillis = 3_600_000)
        // A token with an hour left lets the link open directly to the home component, with no
        // refresh.
        assertEquals("home", openLink("$SCHEME://home?sso=guid-1")?.getStringExtra("component_key"))

        signedIn(expiresInMillis = 60_000)
        // With a minute left, the same link is routed to a refresh instead, marked by is_refresh.
        val refresh = openLink("$SCHEME://home?sso=guid-1")!!
        assertTrue(refresh.getBooleanExtra("is_refresh", false))
        // Creating the activity is enough to send the refresh request with the stored refresh
        // token.
        val oauth = Robolectric.buildActivity(OAuthActivity::class.java, refresh).create().get()
        assertTrue(body(authServer.takeRequest(10, TimeUnit.SECONDS)).contains("grant_type=refresh_token&client_id=app&refresh_token=refresh-0"))
        idleUntil("the link reopened") { oauth.isFinishing }
        // Once refreshed, the link reopens without its sso parameter.
        assertEquals("$SCHEME://home", shadowOf(app).nextStartedActivity.dataString)
        // saved at once, then again with the user's fields once userinfo answers
        idleUntil("the new token and user saved") { UserProvider.firebaseUserData["first_name"] == "Sam" }
        assertEquals("new-token", acme()["access_token"])

        signedIn(expiresInMillis = 60_000)
        // the system makes the manifest's providers (Robolectric on first use): the process lifecycle starts
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
        Robolectric.buildActivity(ComponentDrawerActivity::class.java).setup()
        // A count of 2 means the earlier refresh plus this foreground one.
        idleUntil("the foreground refresh") { authServer.requestCount == 2 }
        assertTrue(body(authServer.takeRequest()).contains("refresh_token=refresh-0"))
        idleUntil("the foreground refresh saved") { acme()["access_token"] == "new-token" }
    }

    @Test
    fun logoutRevokesClearsAndOpensTheWebLogout() {
        signedIn(expiresInMillis = 3_600_000)
        UserProvider.firebaseUserData["first_name"] = "Sam"
        UserProvider.localUserData["email"] = "sam@example.org"
        // A session cookie holding the old token, which logout must remove.
        cookies.setCookie("https://example.org", "acme_session=old-token; path=/")

        // Logout revokes both stored tokens and clears the acme entry and the mapped fields in
        // both stores. It also removes the cookie, resets the login state, and returns the intent
        // for the web logout screen.
        val webLogout = openLink("$SCHEME://logout")!!
        val revoked = List(2) { body(authServer.takeRequest(10, TimeUnit.SECONDS)) }
        // The two revoke requests may arrive in either order, so their token values are compared
        // as a set.
        assertEquals(setOf("old-token", "refresh-0"), revoked.map { it.substringAfter("&token=") }.toSet())
        assertTrue(revoked.all { it.startsWith("grant_type=revoke&client_id=app") })
        assertTrue(acme().isEmpty())
        assertFalse(UserProvider.firebaseUserData.containsKey("first_name"))
        assertNull(UserProvider.localUserData["email"])
        assertFalse(cookies.getCookie("https://example.org").orEmpty().contains("old-token"))
        assertNull(UserProvider.loggedInto)
        assertFalse(UserProvider.loggedIn)

        Robolectric.buildActivity(OAuthLogoutActivity::class.java, webLogout).create()
        // The web logout URL is the auth host plus web_logout_path, with client_id and the encoded
        // redirect URI as returnTo.
        assertEquals("https://localhost:${authServer.port}/logout?client_id=app&returnTo=alliance-new-sandbox-auth%3A%2F%2Fauth_redirect",
            shadowOf(app).nextStartedActivity.dataString)

        // a provider holding only a refresh token is signed out as well
        UserProvider.firebaseUserData["acme"] = mutableMapOf<String, Any?>("refresh_token" to "refresh-0")
        // With only a refresh token stored, the logout link must still reset the login state.
        UserProvider.firebaseUserData["user_properties"] = mutableMapOf<String, Any?>("logged_in" to true, "logged_into" to "acme")
        openLink("$SCHEME://logout")
        assertNull(UserProvider.loggedInto)
        assertFalse(UserProvider.loggedIn)
    }

    @Test
    fun unreachableEndpointsAnswerFailure() {
        // Binds an ephemeral port and closes it at once, so nothing is listening there when the
        // endpoints are called.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Copies the loaded configuration with both endpoints moved to the closed port.
        val config = OAuthConfigProvider.getOAuthConfig("guid-1")!!.copy(
            revokeEndpoint = "https://localhost:$closedPort/revoke", tokenEndpoint = "https://localhost:$closedPort/token")
        var revoked: Boolean? = null
        // These assertions run right after the calls, so both callbacks must have answered by
        // then: revoke with false and refresh with null.
        OAuthLogoutManager.performRevokeTokenRequest(config, "old-token") { revoked = it }
        assertEquals(false, revoked)
        var refreshed: List<OAuthResult?>? = null
        OAuthRefreshProvider.refreshToken(config, "refresh-0") { refreshed = listOf(it) }
        assertEquals(listOf(null), refreshed)
    }

    @Test
    fun userInfoKeepsANullClaimNull() {
        userInfo = """{"sub":"u1","given_name":null}"""
        // A latch waits up to ten seconds for the userinfo callback.
        val answered = CountDownLatch(1)
        var info: UserInfo? = null
        OAuthUserInfoProvider.fetchUserInfo("new-token", "http://localhost:${infoServer.port}/userinfo", "acme") { info = it; answered.countDown() }
        assertTrue(answered.await(10, TimeUnit.SECONDS))
        // A JSON null claim is kept as a null value in additionalClaims rather than being dropped.
        assertEquals(mapOf("sub" to "u1", "given_name" to null), info?.additionalClaims)
    }
}
