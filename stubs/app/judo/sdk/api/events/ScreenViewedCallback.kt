// Stand-in for the Judo SDK's screen-view callback (SDK not served).
package app.judo.sdk.api.events

fun interface ScreenViewedCallback {
    fun screenViewed(screenViewed: Event.ScreenViewed)
}
