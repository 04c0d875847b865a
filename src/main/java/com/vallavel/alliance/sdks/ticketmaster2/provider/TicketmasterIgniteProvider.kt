/*
 * Connects an external authentication SDK and Tickets SDK to the app's provider system through one
 * process-wide instance. The companion init builds that instance, registers it as an SDK provider
 * and as the handler for a fixed set of deep-link hosts, and installs its SSO adapter when the app
 * parameters name it as the auth provider. The constructor starts an asynchronous setup on the
 * main dispatcher. That setup builds the authentication object from persona configuration, hands a
 * Tickets client to the SDK singleton, marks itself complete and attaches a process lifecycle
 * observer that refreshes stored tokens on each resume. Deep links and launch calls are routed by
 * host to one of three activities, with the caller's bundle copied in and any "source" value
 * repeated as "came_from".
 */
package com.vallavel.alliance.sdks.ticketmaster2.provider

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.ticketmaster2.constants.TMPrePurchaseDetailType
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPrePurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.debug.IgniteDebugActivity
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteConfiguration
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteKeyManager
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.bootstrap.helpers.InitContainer
import com.vallavel.alliance.sys.bootstrap.helpers.InitializationCallbacks
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.getAsBoolean
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.user.helpers.TicketmasterHelper
import com.vallavel.alliance.sys.util.ProviderHelper
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.tickets.ticketssdk.TicketsSDKClient
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class TicketmasterIgniteProvider(activity: FragmentActivity, callbacks: InitializationCallbacks? = null):
    LaunchableSdkProvider, DeepLinkable, IDebugLauncher {
    /**
     * Becomes true only after both the authentication object and the Tickets client are built;
     * setupTMAuth reads it to finish early, and the companion init reports it to later callers.
     */
    private var mInitComplete = false
    /**
     * Stays null until the main-thread setup finishes, and stays null for good if the build fails;
     * every token read uses a safe call, so until then lookups yield null.
     */
    internal var authentication: TMAuthentication? = null
    /**
     * Checked before the observer registration is posted, and set only once the posted block has
     * run on the main thread.
     */
    private var isListenerAttached: Boolean = false

    /**
     * Set during construction so the companion init can read it straight after creating the
     * instance and decide whether to install mSSOProvider.
     */
    private var mIsSSOProvider = false
    private val mAppContext = activity.applicationContext

    /**
     * SSO adapter handed to SSOProvider only when checkIfSSOProvider matched; its login state
     * falls back to stored user data when no token is available.
     */
    private val mSSOProvider = object : SSOAuthProvider {
        override var ssoEnabled: Boolean = true

        override fun isLoggedIn(): Boolean {
            // Blocks the calling thread for up to 1500 ms while the token is fetched on IO. A null
            // authentication, a null token or a timeout all yield null here. For example, an SDK
            // that answers after 2 s makes withTimeoutOrNull return null, so the answer comes from
            // the LOGGED_IN flag in the stored user map.
            return runBlocking {
                val token =
                    withTimeoutOrNull(1500L) {
                        withContext(Dispatchers.IO) {
                            authentication?.getTMAuthToken(AuthSource.ARCHTICS)
                        }
                    }
                if (token == null) {
                    UserProvider.getFirebaseUserData()
                        .getAsMap(UserKey.Base.TICKETMASTER.string)
                        .getAsBoolean(UserKey.Shared.LOGGED_IN.string)
                } else true
            }
        }

        override fun logout() {
            super.logout()
            // The launched coroutine is only queued on the main dispatcher and is not awaited, so
            // onLogoutFromTicketing below can run before it.
            CoreModule.applicationScope.launch(Dispatchers.Main) {
                logoutTicketmaster(this@TicketmasterIgniteProvider)
            }
            onLogoutFromTicketing()
        }

        override fun launchLogin(context: Context?, args: Bundle?) {
            // Acts only when args carry "force_initial_deeplink"; the whole bundle is forwarded,
            // and NEW_TASK is needed because the given context may not be an activity.
            args?.getString("force_initial_deeplink")?.let { deepLink ->
                Intent(Intent.ACTION_VIEW, UriProvider.parseUri(deepLink)).apply {
                    putExtras(args)
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(this)
                }
            }
        }
    }

    init {
        // The SSO check runs first so that mIsSSOProvider is settled by the time the constructor
        // returns.
        checkIfSSOProvider()
        initialize(activity, callbacks)
    }

    /**
     * Defers entirely to the interface's default behaviour.
     */
    override fun canHandleMethodCall(method: String) = super.canHandleMethodCall(method)

    /**
     * Check the app parameters to see if TM is the SSO provider
     */
    private fun checkIfSSOProvider() {
        // Case-insensitive comparison, so any capitalisation of the literal counts; any other
        // value leaves the flag false.
        if(CoreModule.env.appParameters.authProvider.equals("ticketmaster", ignoreCase = true)){
            mIsSSOProvider = true
        }
    }

    /**
     * Initialize the Ticketmaster authentication on the main thread
     */
    private fun initialize(activity: FragmentActivity, callbacks: InitializationCallbacks?){
        //todo: error, performance tests happen? is there a faster way to do this?
        CoreModule.applicationScope.launch(Dispatchers.Main) {
            // Setup is queued rather than run inline, so the constructor and get() return before
            // authentication exists.
            setupTMAuth(activity, callbacks)
        }
    }

    /**
     * [registerLifecycleListener]
     * Register the lifecycle observer class that watches for when the app comes into view on the phone
     * @see TicketmasterIgniteProvider#mLifecycleObserver
     * @see androidx.lifecycle.OnLifecycleEvent
     */
    private fun registerLifecycleListener() {
        if (!isListenerAttached) {
            // Posted to the main looper because lifecycle observers must be added on the main
            // thread; the flag is only set inside the posted block.
            android.os.Handler(Looper.getMainLooper()).post {
                Timber.v("TM Attaching Lifecycle Listener")
                // ProcessLifecycleOwner sends ON_RESUME whenever the app's first activity resumes,
                // so the observer fires on every return to the foreground.
                ProcessLifecycleOwner.get().lifecycle.addObserver(mLifecycleObserver)
                isListenerAttached = true
            }
        }
    }

    private suspend fun setupTMAuth(activity: FragmentActivity, callbacks: InitializationCallbacks?) {
        // A repeated setup reports success at once instead of building a second authentication
        // object.
        if (mInitComplete) {
            callbacks?.onInitializationComplete(true)
            return
        }

        val ticketmasterConfig = getTicketmasterConfig()
        // Environment and region are fixed; the key and team come from getTicketmasterConfig,
        // which may be a default TMIgniteConfiguration when no component is found.
        val result = TMAuthentication.Builder(ticketmasterConfig.consumerKey, ticketmasterConfig.serviceTeam)
            .environment(TMXDeploymentEnvironment.Production)
            .region(TMXDeploymentRegion.US)
            .build(activity)
        // build yields a Result; getOrNull turns a failure into null, which sends control to the
        // run branch below.
        authentication = result.getOrNull()

        authentication?.let { auth ->
            //Ticket SDKs
            Timber.v("Good Ticketmaster Ignite object ${result.isSuccess}")

            // The Tickets client wraps the same authentication object and is stored in the SDK
            // singleton so that the activities launched later can reach it.
            val ticketsSDKClient = TicketsSDKClient.Builder()
                .authenticationSDKClient(auth)
                .build(activity)
            TicketsSDKSingleton.setTicketsSdkClient(ticketsSDKClient)
            /**
             * Marks the setup as done, so later setup calls complete right away
             */
            mInitComplete = true
            // Resume-driven token refresh is only wired up after a successful setup.
            registerLifecycleListener()
            callbacks?.onInitializationComplete(true)
            // The let block's value is discarded; it is kept only to separate this branch from the
            // run fallback.
            ticketsSDKClient
        } ?: run {
            Timber.w("Bad configuration for TM or something went wrong with init")
            // Failure details are logged only when the Result is a failure; a success that carries
            // null reaches this branch without a log.
            if (result.isFailure) {
                val error = result.exceptionOrNull()
                LogStash.e(
                    message = "Ticketmaster Authentication failed to initialize with error message: " + error?.message,
                    tag = "TicketmasterProvider",
                    function = "setupTMAuth",
                    domain = "Ticketmaster",
                    location = "Initializing App-Wide TM Auth Object",
                    provider = "ticketmaster",
                    exception = error
                )
            }
            // mInitComplete stays false, so later companion init calls also report false to their
            // callbacks.
            callbacks?.onInitializationComplete(false)
        }
    }

    /**
     * Once we have the SDK In here we will handle a ton of different cases for it
     * @see DeepLinkable.handleDeepLink
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Routes by host. Hosts without a branch, such as the registered
        // "ticketmaster_purchase_tickets", fall through to launchPurchase; a
        // "ticketmaster_ignite_venue_detail" link opens the pre-purchase screen with VENUE as its
        // detail type.
        when (uri.host) {
            "ticketmaster_ignite_ticket_detail" -> launch(context, args)
            "ticketmaster_ignite_manage_tickets", "ticketmaster_manage_tickets" -> launch(context, args)
            "ticketmaster_ignite_event_detail" -> launchPurchase(context, args)
            "ticketmaster_ignite_attraction_detail" -> {
                launchPreRetail(
                    context = context,
                    args = args,
                    initialType = TMPrePurchaseDetailType.ATTRACTION
                )
            }
            "ticketmaster_ignite_venue_detail" -> {
                launchPreRetail(
                    context = context,
                    args = args,
                    initialType = TMPrePurchaseDetailType.VENUE
                )
            }
            "tm-ignite-debug" -> loadDebugScreen(context)
            else -> launchPurchase(context, args)
        }
    }

    override fun launch(context: Context?, args: Bundle?) {
        // With a null context nothing starts. With a null bundle the activity opens with no
        // extras; otherwise all extras are copied and "source" is repeated as "came_from", which
        // is null if that value is not a String.
        context?.let { ctx ->
            val intent = Intent(
                ctx,
                TicketmasterActivity::class.java
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            args?.let { bundle ->
                intent.putExtras(bundle)
                if (bundle.containsKey("source")) {
                    intent.putExtra("came_from", bundle.getString("source"))
                }
            }

            ctx.startActivity(intent)
        }
    }

    private fun launchPreRetail(
        context: Context?,
        args: Bundle,
        initialType: TMPrePurchaseDetailType,
    ) {
        // Writes into the caller's bundle, so the args passed in keep "tm_detail_type" afterwards.
        args.putSerializable("tm_detail_type", initialType)

        context?.let {
            val intent = Intent(context, TicketmasterPrePurchaseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(args)
            if(args.containsKey("source")){
                intent.putExtra("came_from", args.getString("source"))
            }
            context.startActivity(intent)
        }
    }

    private fun launchPurchase(context: Context?, args: Bundle) {
        context?.let {
            val intent = Intent(context, TicketmasterPurchaseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(args)
            if(args.containsKey("source")){
                intent.putExtra("came_from", args.getString("source"))
            }
            context.startActivity(intent)
        }
    }

    /**
     * The try only covers scheduling the coroutine in updateAccessToken; exceptions thrown inside
     * that coroutine are not caught here.
     */
    private var mLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumed() {
            try {
                updateAccessToken()
            } catch (e: Exception) {
                Timber.v("Failed to update access token")
            }
        }
    }


    /**
     * Fetch the current Archtics token and pass its access and id tokens on to the user helpers
     */
    fun updateAccessToken(){
        // todo: This is a lot of added garbage on every resume, has to be way for us to just
        //       check if we HAVE a token, if we don't, reset on next call.
        CoreModule.applicationScope.launch(Dispatchers.IO) {
            // Yields null when authentication is null, in which case the helper receives a null
            // access token; the id-token helpers run only when an id token is present.
            val newToken = authentication?.getTMAuthToken(AuthSource.ARCHTICS)
            TicketmasterHelper.updateTicketmasterToken(newToken?.accessToken)
            newToken?.idToken?.let { idToken ->
                TicketmasterHelper.updateTicketmasterIdToken(idToken)
                ProviderHelper.setTicketingIdToken(idToken)
            }
        }
    }

    override fun methodCall(method: String, params: Map<String, Any>?): Any? {
        // "updateValidTokens" schedules a refresh and returns true without waiting for it; any
        // other method returns false.
        return when (method) {
            "updateValidTokens" -> {
                updateAccessToken()
                true
            }
            else -> false
        }
    }

    override fun loadDebugScreen(context: Context?) {
        // A null context starts nothing; no extras are passed to the debug screen.
        context?.startActivity(Intent(context, IgniteDebugActivity::class.java))
    }

    override fun getSdkInformation(): List<SdkInformation> {
        return mutableListOf<SdkInformation>().apply{
            // Only this entry carries a press action; its deep link uses the "tm-ignite-debug"
            // host, which handleDeepLink routes back to loadDebugScreen.
            add(
                SdkInformation(
                    "Ticketmaster Ignite Authentication SDK",
                    "3.14.0",
                    null,
                    DebugInfoPressAction.LAUNCH_SDK_DEBUG,
                    UriProvider.createComponentDeeplink("tm-ignite-debug").toString()
                )
            )
            add(SdkInformation("Ticketmaster Ignite Tickets SDK", "3.14.3", "com.dranotix.tickets"))
            add(SdkInformation("Ticketmaster Ignite Prepurchase SDK", "3.8.3", "com.dranotix.prepurchase"))
            add(SdkInformation("Ticketmaster Ignite Purchase SDK", "3.8.3"))
            add(SdkInformation("Ticketmaster Ignite DiscoveryAPI SDK", "3.8.3", "com.dranotix.discoveryapi"))
        }
    }

    fun onLogoutFromTicketing() {
        //Step 1: Notify app that SSO is no longer available
        TicketmasterHelper.logoutFromTicketmaster()

        //Step 2: Report the ticketing logout
        android.os.Handler(Looper.getMainLooper())
        // Runs after the helper logout, so the app is told about the ticketing logout once local
        // state has been cleared.
        ProviderHelper.ticketingLogout(TicketingProvider.TICKETMASTER)
    }

    companion object {
        /**
         * Assigned once by init; reading it before then throws
         * UninitializedPropertyAccessException, which get() and init avoid by checking
         * isInitialized.
         */
        lateinit var tmProvider: TicketmasterIgniteProvider

        /**
         * Read the Ignite configuration from the current persona, falling back to the app store release
         */
        @JvmStatic
        fun getTicketmasterConfig(): TMIgniteConfiguration {
            // The persona component is tried first and the app store release component, which has
            // a different name, second. If both are missing, or the key manager returns null, a
            // default configuration is used.
            var configComp = AppPersonaProvider.getCurrentPersona().component("ticketmaster_ignite_persona_config")
            if (configComp == null) {
                configComp = AppPersonaProvider.appStoreRelease.component("ticketmaster_ignite_config")
            }

            return if (configComp != null) {
                TMIgniteKeyManager.getIgniteConfigurationFromComponent(configComp) ?: TMIgniteConfiguration()
            } else {
                TMIgniteConfiguration()
            }
        }

        @JvmStatic
        fun init(container: InitContainer) {
            init(activity = container.activity, callbacks = container.callbacks)
        }


        /**
         * Returns the provider, initializing it first if needed
         */
        @JvmStatic
        fun get(activity: FragmentActivity): TicketmasterIgniteProvider {
            // If the provider wasn't init, we're going to begin the live-load of it
            if (!this::tmProvider.isInitialized) {
                // Creates the provider without callbacks, so the instance returned may still be
                // mid-setup.
                init(activity)
            }
            return tmProvider
        }

        /**
         * Initialize the system, and register the provider to be able to proxy requests and listen for changes to state
         */
        @JvmStatic
        fun init(activity: FragmentActivity, callbacks: InitializationCallbacks? = null) {
            // A repeat call keeps the existing provider and only reports to the new callbacks
            // whether its setup has succeeded so far.
            if(!this::tmProvider.isInitialized) {
                // The constructor only queues setup, so registration below happens before
                // authentication is ready.
                tmProvider = TicketmasterIgniteProvider(activity, callbacks)
                ProviderManager.addSdkProvider("tmignite", tmProvider)
                if (tmProvider.mIsSSOProvider) {
                    SSOProvider.ssoAuthProvider = tmProvider.mSSOProvider
                }
                // Eight hosts are registered; handleDeepLink has no explicit branch for
                // "ticketmaster_purchase_tickets", so that host reaches launchPurchase through its
                // else branch.
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_manage_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_manage_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_attraction_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_venue_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_event_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_ticket_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_purchase_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("tm-ignite-debug", tmProvider)
            } else {
                // Reports the current state only: while the first setup is still pending this
                // passes false, and no further report follows when it succeeds.
                callbacks?.onInitializationComplete(tmProvider.mInitComplete)
            }
        }

        /**
         * Initializes the Tickets SDK singleton with the application context
         * @param context The application context for the app
         */
        @JvmStatic
        fun onContextInit(context: Application) {
            // Sets up the Tickets SDK singleton with the application context.
            TicketsSDKSingleton.init(context)
        }
    }
}
