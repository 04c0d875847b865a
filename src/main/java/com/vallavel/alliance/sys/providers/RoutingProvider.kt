/*
 * Turns incoming deep links, given as an Intent or a Uri with a Bundle, into navigation: starting
 * screens, webviews, component hosts, provider handlers or external apps. Data flows from
 * handleDeepLinkImpl, which merges extras with query parameters and records UTM and click
 * tracking. It then applies any persona switch, and handleInterceptIfNeeded applies the OAuth
 * intercept and the SSO gate. Next, handleDeepLinkRouting dispatches on the URI host to a fixed
 * list of hosts, ProviderManager, or a component lookup. For components, menu membership in the
 * current persona decides between a drawer activity and a toolbar activity with an up button. One
 * shared instance is created lazily by the companion object, and every static entry point goes
 * through it.
 */
package com.vallavel.alliance.sys.providers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.core.os.bundleOf

import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.RotatableComponentDrawerActivity
import com.vallavel.alliance.components.RotatableComponentToolbarActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.debug.AllianceDebugMainActivity
import com.vallavel.alliance.components.debug.data.AdminFeedDetailActivity
import com.vallavel.alliance.components.debug.data.AdminFeedViewActivity
import com.vallavel.alliance.components.debug.info.DebugInfoActivity
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.components.preference.PreferencesActivity
import com.vallavel.alliance.components.repeatablesplash.LottieActivity
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.constants.WebviewType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug.RemoteConfigDebugActivity
import com.vallavel.alliance.sdks.reviews.InAppReviewHelper
import com.vallavel.alliance.sys.auth.OAuthActivity
import com.vallavel.alliance.sys.auth.OAuthInterceptor
import com.vallavel.alliance.sys.auth.OAuthProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.ui.AllianceDebugActivity
import com.vallavel.alliance.sys.debug.dependencyinfo.ui.DeveloperSdkAndDependencyInfoActivity
import com.vallavel.alliance.sys.debug.developer.DeveloperPreferencesActivity
import com.vallavel.alliance.sys.debug.user.UserDataDebugScreenActivity
import com.vallavel.alliance.sys.exceptions.AllianceDataException
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseUTMModel
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.redux.actions.FirebaseUserDataUpdated
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserLoadedMainDeeplink
import com.vallavel.alliance.sys.tab.MenuTabInfo
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.URISyntaxException

import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * Class which handles the logic for routing deep links to the correct place.
 */
open class RoutingProvider protected constructor(context: Context) {
    /**
     * Holds the application context rather than the caller's, so the shared instance does not keep
     * an Activity alive.
     */
    var mContext: Context = context.applicationContext

    /**
     * Intent entry point: the intent's extras are copied first, then query parameters are written
     * over them, so on a key clash the URI wins. For example, extra sso=false with ?sso=true
     * routes with "true". Nothing happens when the intent is null or has no data URI, even if it
     * carries extras.
     */
    fun handleDeepLinkImpl(context: Context, intent: Intent?) {
        if (intent != null) {
            val deeplinkExtras = Bundle()
            val incomingExtras = intent.extras
            if (incomingExtras != null) deeplinkExtras.putAll(incomingExtras)

            val uri = intent.data
            uri?.let {
                for (key in uri.queryParameterNames) {
                    // Android's getQueryParameter returns the first decoded value, so a repeated
                    // key such as ?tab=a&tab=b stores only "a".
                    deeplinkExtras.putString(key, uri.getQueryParameter(key))
                }

                handleDeepLinkImpl(
                    context,
                    uri,
                    deeplinkExtras
                )
            }
        }
    }

    /**
     * Uri entry point. A "clean_uri" extra, when present, replaces the incoming uri for tracking
     * and for route_url. The original uri is still what gets passed on to persona handling and
     * interception.
     */
    fun handleDeepLinkImpl(
        context: Context,
        uri: Uri,
        bundle: Bundle
    ) {
        val cleanUri = bundle.getString("clean_uri")?.let {
            try {
                Uri.parse(it)
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse clean URI: $it")
                // When parsing the clean URI throws, it falls back to the incoming uri so routing
                // still continues.
                uri
            }
        } ?: uri

        // Tracking runs before any persona switch or SSO gate, so it is recorded even if routing
        // later stops at an OAuth intercept or the SSO screen.
        handleUtmTracking(cleanUri)
        handleClickTracking(cleanUri)

        // The audio player branches of openScreenComponent read route_url later, and they always
        // receive the cleaned form.
        bundle.putString("route_url", cleanUri.toString())

        // if persona id in uri, switch to that persona
        uri.getQueryParameter("persona_lookup_key")?.let { personaLookupKey ->
            if (AppPersonaProvider.shouldUpdateCurrentPersona(personaLookupKey)) {
                // The switch completes in a callback, and the work after it is posted to the main
                // looper so that finishing activities and starting the next screen happen on the
                // main thread.
                AppPersonaProvider.updateCurrentPersonaIfNeeded(personaLookupKey) {
                    Handler(Looper.getMainLooper()).post {
                        if (ContextUtils.isActivity(context)) {
                            // finishAffinity clears the current task's activity stack before the
                            // routed screen is started under the new persona.
                            ContextUtils.getActivity(context)?.finishAffinity()
                        }
                        // The flag is set in the same bundle before routing, so the activity
                        // started at the end of the chain receives it.
                        bundle.putBoolean("force_restart_activity", true)
                        handleInterceptIfNeeded(context, uri, bundle)
                    }
                }
            } else {
                // A persona key that needs no switch routes straight through without clearing any
                // activities.
                handleInterceptIfNeeded(context, uri, bundle)
            }
        } ?: run {
            handleInterceptIfNeeded(context, uri, bundle)
        }
    }

    /**
     * Everything here runs inside the getAppAndPersona callback. If OAuthInterceptor returns true,
     * it has taken over and no routing occurs. Otherwise an "sso" extra equal to "true" gates the
     * link behind SSO login.
     */
    private fun handleInterceptIfNeeded(
        context: Context,
        cleanUri: Uri,
        deeplinkExtras: Bundle
    ) {
        AppPersonaProvider.getAppAndPersona { _, _ ->
            if (OAuthInterceptor.interceptIfNeeded(context, cleanUri, deeplinkExtras)) return@getAppAndPersona

            // clean_uri is read again here because the caller passes the original uri, not the
            // cleaned one.
            val routeUri =
                deeplinkExtras.getString("clean_uri")?.let { uriString ->
                    try {
                        Uri.parse(uriString)
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to parse clean URI: $uriString")
                        cleanUri
                    }
                } ?: cleanUri

            // Only the exact string "true" opens the SSO gate. Values such as "True" or "1" route
            // normally.
            val shouldOpenOnSSO = deeplinkExtras.getString("sso", "false")
            if (deeplinkExtras.containsKey("sso") && shouldOpenOnSSO == "true") {
                if (SSOProvider.ssoAuthProvider.isLoggedIn()) {
                    // already logged into sso, navigate based on routing uri
                    handleDeepLinkRouting(context, routeUri, deeplinkExtras)
                } else {
                    // send to sso auth page all extras included
                    val ssoScreenIntent = SSOProvider.ssoAuthProvider.getSSOScreenIntent(context)
                    // The SSO screen receives every extra, including clean_uri and route_url.
                    ssoScreenIntent.putExtras(deeplinkExtras)
                    context.startActivity(ssoScreenIntent)
                }
            } else {
                // navigate based on routing uri
                handleDeepLinkRouting(context, routeUri, deeplinkExtras)
            }
        }
    }

    /**
     * Dispatches on the URI host, and the order of the branches matters. auth_login, reload and
     * logout are checked before ProviderManager. Any host a provider claims is handled there
     * before the built-in hosts below it. Anything left unmatched is looked up as a component. A
     * URI without a host does nothing.
     */
    private fun handleDeepLinkRouting(context: Context, routingUri: Uri, deeplinkExtras: Bundle) {
        UriQueryParamInterceptor.handleIntercepts(routingUri)

        val uri = routingUri.toString()
        // Records the most recent routed link as a Crashlytics key, so crash reports show where
        // the user was sent last.
        CrashlyticsUtil.setKey("last_deeplink", uri)

        Timber.i("RoutingUri: $routingUri")
        routingUri.host?.let { host ->
            if (host == "auth_login") {
                // The OAuth screen gets all extras plus a marker flag and the group_uuid extra,
                // which may be null.
                val intent = Intent(context, OAuthActivity::class.java)
                intent.putExtras(deeplinkExtras)
                intent.putExtra("is_auth_login_link", true)
                intent.putExtra("auth_login_group_uuid", deeplinkExtras.getString("group_uuid"))
                context.startActivity(intent)
            } else if (host == "reload") {
                Timber.v("Reload Called!")
            } else if (host == "logout") {
                // Logout clears OAuth and SSO sessions first. A provider may then also handle
                // "logout", and finally the refreshed Firebase user data is dispatched to the
                // store.
                OAuthProvider(context).logoutAll(context)
                SSOProvider.logout()

                if (ProviderManager.canProviderHandleDeepLink(host)) {
                    deeplinkExtras.putString("data_uri", routingUri.toString())
                    deeplinkExtras.putString("data_host", routingUri.host)
                    ProviderManager.handleDeepLink(
                        context,
                        host,
                        routingUri,
                        deeplinkExtras
                    )
                }

                CoreModule.mainStore.dispatchMainThread(FirebaseUserDataUpdated(UserProvider.getFirebaseUserData()))
            } else if (ProviderManager.canProviderHandleDeepLink(host)) {
                // data_uri and data_host are added to the extras before the provider receives
                // them.
                deeplinkExtras.putString("data_uri", routingUri.toString())
                deeplinkExtras.putString("data_host", routingUri.host)
                ProviderManager.handleDeepLink(context, host, routingUri, deeplinkExtras)
            } else if (host == "fancatch") {
                launchFanCatchLink(context, routingUri)
            } else if (InboxHelper.isInboxView(host)) {
                InboxHelper.openInboxView(context, host, routingUri, deeplinkExtras)
            } else if (host == "review") {
                // The review flow gets null when the context is not an Activity.
                InAppReviewHelper.startReviewFlow(context as? Activity)
            } else if (host == "open_webview") {
                openWebView(WebviewType.PARTNER, context, host, routingUri, deeplinkExtras)
            } else if (host == "open_alliance_webview") {
                openWebView(WebviewType.ALLIANCE, context, host, routingUri, deeplinkExtras)
            } else if (host == "advanced_webview") {
                openWebView(WebviewType.ADVANCED, context, host, routingUri, deeplinkExtras)
            } else if (host == "secure_webview") {
                openWebView(WebviewType.SECURE, context, host, routingUri, deeplinkExtras)
            } else if (host == "launch_app") {
                launchApp(context, deeplinkExtras)
            } else if (host == "sso_pitch") {
                context.startActivity(Intent(context, SSOActivity::class.java))
            } else if (host == "lottie_repeatable_screen") {
                val intent = Intent(context, LottieActivity::class.java)
                intent.putExtras(deeplinkExtras)
                context.startActivity(intent)
            } else if (host == "settings") {
                context.startActivity(Intent(context, PreferencesActivity::class.java))
            } else if (host == "_") {
                context.startActivity(Intent(context, DebugInfoActivity::class.java))
            } else if (host == "admin-feed-view") {
                val intent = Intent(context, AdminFeedViewActivity::class.java)
                intent.putExtras(deeplinkExtras)
                context.startActivity(intent)
            } else if (host == "admin-feed-detail") {
                val intent = Intent(context, AdminFeedDetailActivity::class.java)
                intent.putExtras(deeplinkExtras)
                context.startActivity(intent)
            } else if (host == "debug_tools") {
                context.startActivity(Intent(context, AllianceDebugMainActivity::class.java))
            } else if (host == "advanced-settings") {
                context.startActivity(Intent(context, DeveloperPreferencesActivity::class.java))
            } else if (host == "sdkInfo") {
                context.startActivity(Intent(context, DeveloperSdkAndDependencyInfoActivity::class.java))
            } else if (host == "debug") {
                context.startActivity(Intent(context, AllianceDebugActivity::class.java))
            } else if (host == "userDataMapsDebug") {
                context.startActivity(Intent(context, UserDataDebugScreenActivity::class.java))
            } else if (host == "remoteConfigInfo") {
                context.startActivity(Intent(context, RemoteConfigDebugActivity::class.java))
            } else { // any other host is treated as a component key
                loadComponent(context, host, routingUri, deeplinkExtras)
            }
        }
    }

    /**
     * Builds a copy of the extras tagged with the webview type, then copies the query parameters
     * in. It decides between a modal or detail toolbar activity and a top-level drawer activity,
     * and can use a rotatable variant of either. component_key is set to the routing host.
     */
    private fun openWebView(
        webviewType: WebviewType,
        context: Context,
        host: String,
        routingUri: Uri,
        deeplinkExtras: Bundle
    ) {
        val intentBundle = Bundle()
        intentBundle.putAll(deeplinkExtras)

        intentBundle.putSerializable("webview_type", webviewType)

        if (intentBundle.containsKey("component_lookup_key")) {
            // The component lookup key is duplicated under a second name, and the original key is
            // kept.
            intentBundle.putString("component_uri_lookup_key", intentBundle.getString("component_lookup_key"))
        }

        val hasUpButton: Boolean

        for (key in routingUri.queryParameterNames) {
            if (key == "link") {
                val link = routingUri.getQueryParameter(key)

                intentBundle.putString(
                    key,
                    Uri.decode(link)
                )
            } else {
                intentBundle.putString(
                    key,
                    routingUri.getQueryParameter(key)
                )
            }
        }

        // An explicit show_in_modal query parameter wins, parsed with toBoolean, so "TRUE" counts
        // but "yes" is false. Without it, advanced_webview reads the component's configuration,
        // secure_webview is always modal, and other hosts are not modal.
        val showInModal = routingUri.getQueryParameter("show_in_modal")?.toBoolean() ?:
            when (host) {
                "advanced_webview" -> {
                    ComponentProvider.component(host, intentBundle.getString("group_uuid", null))?.getBooleanConfiguration("show_in_modal") ?: false
                }
                "secure_webview" -> {
                    true
                }
                else -> {
                    false
                }
            }

        // Reads the query value copied into intentBundle above. A missing key defaults to "false".
        val shouldAllowRotation = intentBundle.getString("allow_rotation", "false")?.toBoolean() ?: false

        // Passing "" as the host means only the is_detail and show_in_modal extras are checked
        // here, not the "_detail" name test. The drawer is used only when not modal, no such flag
        // is set, and the host counts as top level.
        val intent = if (!showInModal && !loadActivityWithBackButton("", deeplinkExtras) && isComponentTopLevel(host, routingUri)) {
            hasUpButton = false
            if (shouldAllowRotation) Intent(context, RotatableComponentDrawerActivity::class.java) else Intent(context, ComponentDrawerActivity::class.java)
        } else {
            hasUpButton = true
            if (shouldAllowRotation) Intent(context, RotatableComponentToolbarActivity::class.java) else Intent(context, ComponentToolbarActivity::class.java)
        }
        // has_up_button is set in the same branch that picks the activity, so toolbar activities
        // get true and drawer activities get false.
        intent.putExtra("has_up_button", hasUpButton)
        intent.putExtras(intentBundle)
        // component_key is written after putExtras, so it overrides any component_key that came in
        // with the link.
        intent.putExtra("component_key", host)
        context.startActivity(intent)
    }

    /**
     * Resolves the component by host plus group_uuid first, then by host alone. If neither exists
     * it shows a toast, then reroutes to the persona's first menu item or opens the recovery
     * screen.
     */
    private fun loadComponent(
        context: Context,
        host: String,
        routingUri: Uri,
        deeplinkExtras: Bundle
    ) {
        AppPersonaProvider.getAppAndPersona { _, currentPersona ->
            var component: Component? = null
            deeplinkExtras.getString("group_uuid")?.let { guid ->
                component = ComponentProvider.component(host, guid)
            }

            component = component ?: ComponentProvider.component(host)

            // If we can find a component, load it up
            component?.let {
                openScreenComponent(context, host, routingUri, deeplinkExtras, it)
            } ?: run {
                val unknownComponentMessage = "Unknown component $host"
                Toast.makeText(context, unknownComponentMessage, Toast.LENGTH_LONG).show()

                // If we can't find a component:
                //  a) if the first menu item has no deep link or it matches the uri, load the recovery screen
                //  b) otherwise, try loading them into the first menu item
                val topLevelItem = currentPersona.menu.menuItems.firstOrNull()
                // Rerouting happens only when the first menu item has a deep link different from
                // the failing one. If the failing link is the first item's own link, rerouting
                // would request the same missing component again and loop.
                if (topLevelItem?.deepLink != null && routingUri.toString() != currentPersona.menu.menuItems.first().deepLink) {
                    val realRoute = Uri.parse(currentPersona.menu.menuItems.first().deepLink)
                    // Calls handleDeepLinkRouting directly, so the reroute skips tracking, persona
                    // switching and the SSO gate.
                    handleDeepLinkRouting(context, realRoute, deeplinkExtras)
                } else {
                    // The recovery path reports a non-fatal exception naming the component and the
                    // persona lookup key.
                    FirebaseCrashlytics.getInstance().recordException(
                        AllianceDataException(
                            "Requested Component $host failed to load and is either " +
                                "the first menu item of ${currentPersona.lookupKey} or " +
                                "the persona data is invalid."
                        )
                    )

                    context.startActivity(Intent(context, RecoveryActivity::class.java))
                }
            }
        }
    }

    /**
     * video_detail, audio_detail and live_audio_player get a fresh bundle holding only the listed
     * keys and the tracking name. Every other component gets the full deep-link extras, and either
     * a toolbar activity or the drawer activity, possibly redirected to a parent tab.
     */
    private fun openScreenComponent(
        context: Context,
        host: String,
        routingUri: Uri,
        deeplinkExtras: Bundle,
        component: Component,
    ) {
        val intentBundle = Bundle()
        intentBundle.putString("name", component.trackingName)

        when (host) {
            "video_detail" -> {
                intentBundle.apply {
                    listOf(
                        "video_id",
                        "media_tag",
                        "league_code",
                        "team_code",
                    ).forEach { typicalKey ->
                        putString(typicalKey, routingUri.getQueryParameter(typicalKey))
                    }

                    // Blank or missing parent tracking names are left out instead of stored as
                    // empty strings.
                    routingUri.getQueryParameter("parent_component_tracking_name").takeIf {
                        it.isNullOrBlank().not()
                    }?.also {
                        putString("parent_component_tracking_name", it)
                    }
                }

                Intent(context, VideoActivity::class.java).let {
                    it.putExtras(intentBundle)
                    context.startActivity(it)
                }
            }
            "audio_detail" -> {
                intentBundle.apply {
                    listOf(
                        "audio_id",
                    ).forEach { typicalKey ->
                        putString(typicalKey, routingUri.getQueryParameter(typicalKey))
                    }
                    // The same AudioPlayerActivity serves on-demand and live audio, and
                    // is_audio_stream tells them apart.
                    putBoolean("is_audio_stream", false)

                    putBoolean("show_in_modal", true)

                    // route_url falls back to an empty string when the link was routed without
                    // passing through handleDeepLinkImpl.
                    putString("route_url", deeplinkExtras.getString("route_url", ""))

                    routingUri.getQueryParameter("parent_component_tracking_name").takeIf {
                        it.isNullOrBlank().not()
                    }?.also {
                        putString("parent_component_tracking_name", it)
                    }
                }

                Intent(context, AudioPlayerActivity::class.java).let {
                    it.putExtras(intentBundle)
                    it.putExtra("component_key", host)

                    context.startActivity(it)
                }
            }
            "live_audio_player" -> {
                intentBundle.apply {
                    putBoolean("is_audio_stream", true)

                    putBoolean("show_in_modal", true)

                    putString("route_url", deeplinkExtras.getString("route_url", ""))

                    // A blank stream URL is left out of the bundle instead of being stored.
                    routingUri.getQueryParameter("audio_stream_url").takeIf {
                        it.isNullOrBlank().not()
                    }?.also {
                        putString("audio_stream_url", it)
                    }
                }

                Intent(context, AudioPlayerActivity::class.java).let {
                    it.putExtras(intentBundle)
                    it.putExtra("component_key", "live_audio_player")

                    context.startActivity(it)
                }
            }
            else -> {
                // allow_rotation comes from the extras, which include the query parameters copied
                // in at entry. toBoolean means only a case-insensitive "true" enables rotation.
                val shouldAllowRotation = deeplinkExtras.getString("allow_rotation")?.toBoolean() ?: false

                // A back button is shown for non-top-level components and for links flagged as
                // detail or modal.
                if (shouldActivityHaveBackButton(routingUri, host, deeplinkExtras)) {
                    val toolbarIntent = if (shouldAllowRotation) Intent(context, RotatableComponentToolbarActivity::class.java) else Intent(context, ComponentToolbarActivity::class.java)
                    toolbarIntent.putExtras(deeplinkExtras)
                    toolbarIntent.putExtra("component_key", host)

                    context.startActivity(toolbarIntent)
                } else {
                    // This action is dispatched only on the drawer path, that is, when a top-level
                    // screen is loaded.
                    CoreModule.mainStore.dispatchMainThread(UserLoadedMainDeeplink(routingUri))
                    // set up the screen to be swapped out for a given menu tab if need be
                    Intent(context, if (shouldAllowRotation) RotatableComponentDrawerActivity::class.java else ComponentDrawerActivity::class.java).let {
                        it.putExtras(deeplinkExtras)
                        it.putExtra("component_key", host)
                        // When the component is a tab under a top-level menu item, the drawer
                        // opens the parent and the child tab is passed as menu_tab_info JSON. A
                        // "select" extra turns this redirect off.
                        if (isComponentTabInTopLevel(host, deeplinkExtras) && !deeplinkExtras.containsKey("select")) {
                            val menuTabInfo = getMenuInfoForTabbedComponent(
                                host,
                                deeplinkExtras
                            )
                            // This overwrites the component_key set above with the parent key,
                            // which may be null when no parent is mapped.
                            it.putExtra("component_key", menuTabInfo.parentLookupKey)
                            it.putExtra("group_uuid", menuTabInfo.parentLookupGuid)
                            it.putExtra(
                                "menu_tab_info",
                                Json.encodeToString(MenuTabInfo.serializer(), menuTabInfo)
                            )
                        }

                        context.startActivity(it)
                    }
                }
            }
        }
    }

    /**
     * Dispatches a click analytics action only when click_tracking_name is present. Labels are
     * optional and may be null.
     */
    fun handleClickTracking(uri: Uri) {
        val clickTrackingName: String? = uri.getQueryParameter("click_tracking_name")

        clickTrackingName?.let {
            val labels: String? = uri.getQueryParameter("click_tracking_labels")
            CoreModule.mainStore.dispatchMainThread(ItemClickedAnalyticsAction(clickTrackingName, labels))
        }
    }

    /**
     * The first query parameter that starts with "utm_" triggers one capture of all five standard
     * UTM values, then returns, so they are set at most once per link. For example,
     * ?x=1&utm_source=push sets source to "push" and leaves the other four null.
     */
    private fun handleUtmTracking(routingUri: Uri) {
        val queryParamNames = routingUri.queryParameterNames
        if (queryParamNames.isNotEmpty()) {
            for (queryParamName in queryParamNames) {
                if (queryParamName.startsWith("utm_")) {
                    val campaign = routingUri.getQueryParameter("utm_campaign")
                    val source = routingUri.getQueryParameter("utm_source")
                    val medium = routingUri.getQueryParameter("utm_medium")
                    val content = routingUri.getQueryParameter("utm_content")
                    val term = routingUri.getQueryParameter("utm_term")
                    FirebaseAnalyticsProvider.setUTMs(FirebaseUTMModel(source, campaign, medium, content, term))
                    return
                }
            }
        }
    }

    /**
     * Returns true when the host contains "_detail" in any case, such as "video_detail" or
     * "Article_Detail". It also returns true when GeneralUtils reports the is_detail or
     * show_in_modal flag in the extras.
     */
    private fun loadActivityWithBackButton(
        host: String,
        deeplinkExtras: Bundle = Bundle()
    ): Boolean {
        return host.contains("_detail", ignoreCase = true) ||
            GeneralUtils.checkBundleBooleanUriParam(deeplinkExtras, "is_detail") ||
            GeneralUtils.checkBundleBooleanUriParam(deeplinkExtras, "show_in_modal")
    }

    private fun launchApp(context: Context, deeplinkExtras: Bundle) {
        // Starting the external app, or its store page, is left entirely to PackageUtils, using
        // the extras.
        PackageUtils.startOutsideApplicationOrShopWithBundle(context, deeplinkExtras)
    }

    /**
     * Decides whether a host is a top-level menu destination of the current persona. For most
     * hosts it looks for the host itself, the host combined with group_uuid, or a tab whose parent
     * is in the menu. For open_webview and open_alliance_webview, the component_lookup_key or link
     * query parameter must be a menu key instead.
     */
    private fun isComponentTopLevel(
        host: String,
        incomingUri: Uri,
        args: Bundle = bundleOf()
    ): Boolean {
        val menuItems = AppPersonaProvider.getCurrentPersona().menuComponentLookupKeys

        // When args is the empty default, as in openWebView, group_uuid is null and the combined
        // key is built without a guid.
        val hostKey = MenuUtil.getHostKeyWithGuid(host, args.getString("group_uuid"))

        if (!(
                host == "open_webview" ||
                    host == "open_alliance_webview"
                )
        ) {
            if (menuItems.contains(host) ||
                menuItems.contains(hostKey) ||
                isComponentTabInTopLevel(host, args)
            ) {
                return true
            }
        } else if (menuItems.contains(incomingUri.getQueryParameter("component_lookup_key")) ||
            menuItems.contains(incomingUri.getQueryParameter("link"))
        ) {
            return true
        }

        return false
    }

    private fun isComponentTabInTopLevel(host: String, args: Bundle = bundleOf()): Boolean {
        // A component counts as a tab when its host key, with group_uuid if present, appears in
        // the persona's tab-to-parent map.
        return AppPersonaProvider.getCurrentPersona().tabComponentToParentMap.containsKey(MenuUtil.getHostKeyWithGuid(host, args.getString("group_uuid")))
    }

    /**
     * Returns true for any component that is not top level, and for top-level ones with "_detail"
     * in the host or a detail or modal flag.
     */
    fun shouldActivityHaveBackButton(
        uri: Uri,
        host: String,
        bundle: Bundle = Bundle()
    ): Boolean {
        return if (!isComponentTopLevel(host, uri, bundle) || loadActivityWithBackButton(host, bundle)) {
            return true
        } else {
            false
        }
    }

    /**
     * The map value has the form "parentKey|parentGuid". For example, "home|abc" gives parent
     * "home" and guid "abc", and "home" alone gives a null guid. An unmapped host gives parent ""
     * and a null guid.
     */
    private fun getMenuInfoForTabbedComponent(host: String, args: Bundle = Bundle()): MenuTabInfo {
        val tabInfo = AppPersonaProvider.getCurrentPersona().tabComponentToParentMap[MenuUtil.getHostKeyWithGuid(host, args.getString("group_uuid"))]
        val tabParents = tabInfo?.split("|") ?: listOf("")

        return MenuTabInfo(parentLookupKey = tabParents.firstOrNull(), parentLookupGuid = tabParents.getOrNull(1), componentLookupKey = host, groupUuid = args.getString("group_uuid"))
    }

    /**
     * Builds an https URL from the first entry of the comma-separated linkBuilderBaseUrl and the
     * token query parameter, and launches it as a VIEW intent. An empty base URL launches nothing,
     * and any exception is logged instead of thrown.
     */
    private fun launchFanCatchLink(context: Context, routingUri: Uri) {
        try {
            val token = routingUri.getQueryParameter("token")
            val baseUrl =
                CoreModule.env.appParameters.linkBuilderBaseUrl.split(",").first()
            if (baseUrl.isNotEmpty()) {
                PackageUtils.safeLaunchIntent(
                    context,
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://$baseUrl/$token"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            LogStash.e("Failed to transform or launch internal fancatch deeplink with token", "RoutingProvider", "launchFanCatchLink", "Routing", null, "Routing", throwable = e)
        }
    }

    companion object {
        /**
         * The shared instance is created on first use and then reused by every static entry point.
         */
        private var instance: RoutingProvider? = null

        @JvmStatic
        fun init(context: Context) {
            // Calling init again replaces the existing instance.
            instance = RoutingProvider(context = context.applicationContext)
        }

        @JvmStatic
        fun getInstance(context: Context? = CoreModule.appContext): RoutingProvider {
            if (instance == null) {
                init(context?.applicationContext ?: CoreModule.appContext)
            }

            return instance!!
        }

        @JvmStatic
        fun handleDeepLink(context: Context, uri: Uri, bundle: Bundle = Bundle()) {
            // Static Uri entry point, which goes straight into the full pipeline including
            // tracking, persona and SSO handling.
            getInstance(context).handleDeepLinkImpl(
                context,
                uri,
                bundle
            )
        }

        @JvmStatic
        fun handleDeepLink(context: Context, intent: Intent?) {
            getInstance(context).handleDeepLinkImpl(context, intent)
        }

        @JvmStatic
        fun launchDeepLink(context: Context, urlString: String?, args: Bundle = bundleOf()) {
            if (urlString != null) {
                try {
                    launchDeepLink(context, UriProvider.parseUri(Uri.parse(urlString.trim())), args)
                } catch (e: URISyntaxException) {
                    Timber.w("Unable to parse URI")

                    LogStash.e("Failed to parse uri for deeplink during routing", "RoutingProvider", "launchDeepLink", "Routing", null, "Routing", stashData = mapOf("uri" to urlString, "error" to e.message))
                }
            } else {
                LogStash.e("User Attempted to launch deeplink with null url", "RoutingProvider", "launchDeepLink", "Routing", null, "Routing")
            }
        }

        @JvmStatic
        fun launchDeepLink(context: Context, uri: Uri, args: Bundle = bundleOf()) {
            try {
                // The link goes through Android's intent resolution, so it reaches this app only
                // if a registered activity matches. ActivityNotFoundException is only logged as a
                // warning, and other exceptions propagate.
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.putExtras(args)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w("launchDeepLink - Unable to parse URI")
            }
        }
    }
}
