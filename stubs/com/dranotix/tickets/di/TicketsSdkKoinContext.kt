// Stand-in for the ticketing SDK's Koin holder: the SDK keeps its own Koin instance (made with
// koinApplication, not the app-wide startKoin), which its Compose content resolves from.
package com.dranotix.tickets.di

import org.koin.core.Koin
import org.koin.dsl.koinApplication

object TicketsSdkKoinContext {
    private val koinApplication = koinApplication { }

    fun getKoin(): Koin = koinApplication.koin
}
