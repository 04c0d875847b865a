package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/**
 * A component's navigation entry. Nothing in this tree reads its fields, so none are kept.
 */
@Serializable
class NavigationModel
