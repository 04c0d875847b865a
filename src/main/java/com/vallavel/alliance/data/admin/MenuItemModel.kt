package com.vallavel.alliance.data.admin

import kotlinx.serialization.Serializable

/** An entry of a persona's menu: the link it opens. */
@Serializable
data class MenuItemModel(val deep_link: String? = null)
