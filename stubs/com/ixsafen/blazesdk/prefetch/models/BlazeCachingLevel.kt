// Stand-in for the video SDK's caching level (not served).
package com.ixsafen.blazesdk.prefetch.models

enum class BlazeCachingLevel { DEFAULT, EXTREME, LOW, HIGH }
