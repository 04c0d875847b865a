// Stand-in for the video SDK's data source (not served): keeps the source's fields as given.
package com.ixsafen.blazesdk.data_source

data class BlazeDataSourceType(val params: Map<String, Any?>)
