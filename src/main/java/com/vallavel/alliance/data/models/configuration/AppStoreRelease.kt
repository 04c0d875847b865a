package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.data.admin.AppReleaseModel

/**
 * The app-store release: the app-wide components and the personas.
 */
class AppStoreRelease(model: AppReleaseModel = AppReleaseModel()) :
    ComponentHolder(model.app_components.map(::Component)) {
    val personas: List<Persona> = model.app_personas.map(::Persona)
    val appConfig: Component? get() = component("app_config")
}
