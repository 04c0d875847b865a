// Stand-in for the ticketing SDK's one-time LiveData value (not served here).
package com.dranotix.discoveryapi.utils

class SingleLiveDataValue<out T>(val content: T)
