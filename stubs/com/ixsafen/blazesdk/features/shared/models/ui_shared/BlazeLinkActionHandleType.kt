// Stand-in for the video SDK's link handling choice (not served).
package com.ixsafen.blazesdk.features.shared.models.ui_shared

enum class BlazeLinkActionHandleType { DEEPLINK }
