// Stand-in for the video SDK's trigger source of a player start (not served).
package com.ixsafen.blazesdk.shared.models

enum class BlazeEntryPointTriggerSource { ENTRYPOINT }
