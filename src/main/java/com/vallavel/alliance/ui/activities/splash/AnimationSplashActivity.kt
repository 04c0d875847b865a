/*
 * Shows a Lottie splash animation whose JSON location comes from the "app_config" component, then
 * moves on to onboarding. onCreate wires the animation listeners and an observer on the view
 * model's splashJson. The first onResume asks the view model to load that JSON. The observer
 * dispatches a splash-view analytics action and starts the animation, or skips ahead on null. A
 * finished, cancelled, zero-length or failed animation, no network, or missing configuration all
 * lead to loadNextActivity, and hasPaused makes any later resume skip straight there.
 */
package com.vallavel.alliance.ui.activities.splash

import android.animation.Animator
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.SplashScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.NetworkingUtil
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.ui.interfaces.LottieAnimatorListener
import timber.log.Timber

class AnimationSplashActivity : AppCompatActivity() {

    lateinit var binding : ActivityLottieSplashBinding
    /**
     * Holds the configured animation_splash_json value, which is passed to the view model's
     * loadSplashJson and used as the Lottie cache key.
     */
    private var splashUrl : String = ""
    private var analyticsLabel : String? = null
    private var analyticsDetail : String? = null
    /**
     * Set on the first pause and never cleared, so every later resume skips the animation.
     */
    private var hasPaused = false
    private var viewmodel : AnimationSplashViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityLottieSplashBinding>(this, R.layout.activity_lottie_splash)

        viewmodel = ViewModelProvider(this)[AnimationSplashViewModel::class.java]

        // The background color is set before the network check, so it shows on every path.
        binding.lottieSplashBackground.setBackgroundColor(ColorProvider.getColor("app_config.animation_splash_background_color"))

        // Without a network no animation is attempted and the next screen loads at once.
        if (NetworkingUtil.isNetworkAvailable(this)) {
            val component = ComponentProvider.component("app_config")
            analyticsLabel = component?.getStringConfigurationOrNull("animation_splash_analytics_label")
            analyticsDetail = component?.analyticsDetail

            if (component != null) {
                component.getStringConfigurationOrNull("animation_splash_json")?.also { json ->



                    splashUrl = json
                    binding.lottieAnimation.addAnimatorListener(
                        object : LottieAnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                // A zero-length animation is treated as a cancel, which moves
                                // straight on to the next screen.
                                if (animation.duration == 0L) {
                                    onAnimationCancel(animation)
                                }
                            }

                            // Cancel and end both lead to the next screen; when both fire,
                            // only the first moves on.
                            override fun onAnimationCancel(animation: Animator) {
                                animationCompleted()
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                animationCompleted()
                            }
                        }
                    )


                    // Lottie load or parse failures also move on instead of leaving the splash
                    // waiting.
                    binding.lottieAnimation.setFailureListener { e ->
                        Timber.v("LottieSplash Lottie Animation Failure ${e.message}", e)
                        animationFailedToLoad()
                    }

                    // The analytics action is dispatched on every emission, before the null check,
                    // so it is sent even when no animation can be shown.
                    viewmodel?.splashJson?.observe(this) { it ->

                        CoreModule.mainStore.dispatchMainThread(
                            SplashScreenViewedAnalyticsAction(
                                name = "Splash Screen",
                                category = null,
                                label = analyticsLabel,
                                detail = analyticsDetail
                            )
                        )

                        if ( it != null) {
                            // The second argument is Lottie's cache key, so the same configured
                            // value reuses a cached composition.
                            binding.lottieAnimation.setAnimationFromJson(it,  splashUrl)
                        } else
                        {
                            animationFailedToLoad()
                        }


                    }


                } ?: animationFailedToLoad() // Animation URL is null

            } else {
                animationFailedToLoad()
            }

        } else {
            animationFailedToLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasPaused) {
            // Loading starts here rather than in onCreate, and it happens only on the first
            // resume.
            viewmodel?.loadSplashJson(splashUrl)
        } else {
            // After any pause, resuming goes straight to the next screen instead of replaying the
            // animation.
            loadNextActivity()
        }
    }

    override fun onPause() {
        super.onPause()
        hasPaused = true
    }

    private fun animationFailedToLoad() {
        loadNextActivity()
    }

    private fun animationCompleted() {
        if (!isFinishing) loadNextActivity()
    }

    private fun loadNextActivity() {
        // Navigation happens only when the release's app config has an "onboarding_flow" value;
        // otherwise this method does nothing.
        val initialComponent = AppPersonaProvider.getAppStoreRelease().appConfig

        if (initialComponent?.getStringConfiguration("onboarding_flow") != null ) {
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
            // The fade transition applies to the screen just started by the persona deep link.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        }
    }
}
