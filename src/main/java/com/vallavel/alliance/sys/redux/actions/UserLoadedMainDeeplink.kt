package com.vallavel.alliance.sys.redux.actions

import android.net.Uri

/**
 * A link opened a top-level (menu) component.
 */
data class UserLoadedMainDeeplink(val uri: Uri)
