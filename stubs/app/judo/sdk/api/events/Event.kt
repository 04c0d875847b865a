// Stand-in for the Judo SDK's events (SDK not served).
package app.judo.sdk.api.events

sealed class Event {
    data class Item(val id: String, val name: String)

    data class ScreenViewed(val screen: Item, val experience: Item) : Event()
}
